/*
 * Packs files and folder trees into a zip archive and unpacks archives into a directory with
 * java.util.zip. The zip methods open one buffered ZipOutputStream and hand each listed file to
 * addToZip, which recurses into folders and writes one entry per regular file. The unzip methods
 * walk a ZipFile's entries and pass each target path through isFolderEntry, which rejects paths
 * outside the target and creates folder entries; they then copy the remaining entries to disk.
 * Names and comments are re-decoded between ISO-8859-1 and GB2312 bytes on the way in and out.
 */
package com.dalranor.cycling.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * zip压缩工具类
 */

public class ZipUtils {
    /**
     * One MiB, used for the buffered file streams and for each copy array, which is allocated anew
     * per entry.
     */
    public static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * 将一组文件打包
     *
     * @param fileList 文件列表
     * @param zipFile  zip文件名
     * @throws IOException
     */
    public static void zipFiles(Collection<File> fileList, File zipFile)
            throws IOException {
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFile), BUFFER_SIZE));
        // Each listed item starts with an empty prefix, so it sits at the archive root; a folder's
        // files go under the folder's name.
        for (File file : fileList) {
            addToZip(file, zipOut, "");
        }
        zipOut.close();
    }

    /**
     * 将一组文件打包，并加入注释
     *
     * @param fileList   文件列表
     * @param zipFile    zip文件名
     * @param zipComment zip注释
     * @throws IOException
     */
    public static void zipFilesWithComment(Collection<File> fileList,
                                           File zipFile, String zipComment) throws IOException {
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFile), BUFFER_SIZE));
        for (File file : fileList) {
            addToZip(file, zipOut, "");
        }
        // Set before close(), because ZipOutputStream writes the archive comment into the end
        // record while closing.
        zipOut.setComment(zipComment);// 增加注释
        zipOut.close();
    }

    /**
     * 递归添加到打包目标
     *
     * @param file       要压缩的文件
     * @param zipOut     打包对象
     * @param rootPath   压缩时的相对路径
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void addToZip(File file, ZipOutputStream zipOut,
                                String rootPath) throws FileNotFoundException, IOException {
        // A blank rootPath (empty or only spaces) adds no separator. Example: rootPath "docs" and
        // file "a.txt" give "docs" + File.separator + "a.txt"; rootPath "" gives "a.txt".
        String filePath = rootPath
                + (rootPath.trim().length() == 0 ? "" : File.separator)
                + file.getName();
        // 防止中文乱码
        String entryName = new String(filePath.getBytes("8859_1"), "GB2312");

        // Only regular files become entries; a folder gets no entry of its own, so an empty folder
        // leaves nothing in the archive.
        if (!file.isDirectory()) {
            byte[] buffer = new byte[BUFFER_SIZE];
            BufferedInputStream in = new BufferedInputStream(
                    new FileInputStream(file), BUFFER_SIZE);
            zipOut.putNextEntry(new ZipEntry(entryName));
            int len;
            while ((len = in.read(buffer)) != -1) {
                zipOut.write(buffer, 0, len);
            }
            in.close();
            zipOut.flush();
            zipOut.closeEntry();
        } else {
            File[] children = file.listFiles();
            for (File child : children) {
                addToZip(child, zipOut, entryName);
            }
        }
    }

    /**
     * 列出zip文件中包含的所有文件名
     *
     * @param file
     * @throws ZipException
     * @throws IOException
     */
    public static ArrayList<String> listEntryNames(File file)
            throws ZipException, IOException {
        ArrayList<String> list = new ArrayList<String>();
        Enumeration<?> entries = getEntries(file);
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();

            // The name returned by getEntryName is put through the same GB2312-to-ISO-8859-1
            // re-decoding once more before it is listed.
            list.add(new String(getEntryName(entry).getBytes("GB2312"), "8859_1"));
        }
        return list;
    }

    /**
     * 获取压缩文件中实体
     *
     * @param file
     * @return
     * @throws ZipException
     * @throws IOException
     */
    public static Enumeration<?> getEntries(File file) throws ZipException,
            IOException {
        ZipFile zf = new ZipFile(file);
        return zf.entries();
    }

    /**
     * 返回文件在ZIP文档中的名字
     *
     * @param entry
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String getEntryName(ZipEntry entry)
            throws UnsupportedEncodingException {
        // Reverses the write-side conversion: encodes the stored name as GB2312 bytes and reads
        // those bytes as ISO-8859-1.
        return new String(entry.getName().getBytes("GB2312"), "8859_1");
    }

    /**
     * 返回Entry的描述说明
     *
     * @param entry
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String getEntryComment(ZipEntry entry)
            throws UnsupportedEncodingException {
        // A missing comment yields null instead of failing on getBytes.
        if (entry.getComment() == null)
            return null;
        return new String(entry.getComment().getBytes("GB2312"), "8859_1");
    }

    /**
     * An entry must stay inside the target directory, else it throws. A folder entry is made as a
     * folder and answers true.
     */
    private static boolean isFolderEntry(File dir, File file, ZipEntry entry) throws IOException {
        // Canonical paths resolve "..", so entry "../x" under target /out becomes /x and throws.
        // Appending the separator stops a sibling such as /out2/x from passing the prefix test,
        // and an entry that resolves to the target itself fails as well.
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
            throw new ZipException("entry outside the target directory: " + entry.getName());
        if (entry.isDirectory())
            file.mkdirs();
        return entry.isDirectory();
    }

    /**
     * 解压zip文件到指定目录
     *
     * @param zipFile 要解压的zip文件
     * @param path    解压目标目录
     */
    public static void unzip(File zipFile, String path)
            throws ZipException, IOException {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ZipFile z = new ZipFile(zipFile);
        for (Enumeration<? extends ZipEntry> entries = z.entries(); entries
                .hasMoreElements(); ) {
            ZipEntry entry = entries.nextElement();
            // The stream is opened before the folder check, so the folder branch below has to
            // close it.
            InputStream in = z.getInputStream(entry);
            String filePath = path + File.separator + entry.getName();
            // The whole joined path is re-decoded before the File is built, so the containment
            // check sees the final name.
            filePath = new String(filePath.getBytes("8859_1"), "GB2312");
            File file = new File(filePath);
            if (isFolderEntry(dir, file, entry)) {
                in.close();
                continue;
            }
            // Archives need not list a folder before its files, so missing parent folders are made
            // here.
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists())
                    parentFile.mkdirs();

                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            byte[] by = new byte[BUFFER_SIZE];
            int c;
            while ((c = in.read(by)) > 0) {
                out.write(by, 0, c);
            }
            in.close();
            out.close();
        }
    }

    /**
     * 解压zip中名字包含指定字符串的文件到指定目录
     *
     * @param zipFile 要解压的zip文件
     * @param path    解压目标目录
     * @param contain 文件名需包含的字符串
     * @return 解压出的文件
     */
    public static ArrayList<File> unzipMatching(File zipFile, String path, String contain)
            throws ZipException, IOException {
        ArrayList<File> outFiles = new ArrayList<>();

        File dir = new File(path);
        if (!dir.exists()) {
            // mkdir makes only the last level; missing parents of each extracted file are still
            // created further down.
            dir.mkdir();
        }
        ZipFile z = new ZipFile(zipFile);
        for (Enumeration<? extends ZipEntry> entries = z.entries(); entries
                .hasMoreElements(); ) {
            ZipEntry entry = entries.nextElement();
            // Tests the raw entry name, before re-decoding; an empty contain matches every entry.
            // Example: contain ".gpx" keeps "trip/a.gpx" and skips "trip/notes.txt".
            if (!entry.getName().contains(contain)) continue;
            InputStream in = z.getInputStream(entry);
            String filePath = path + File.separator + entry.getName();
            filePath = new String(filePath.getBytes("8859_1"), "GB2312");
            File file = new File(filePath);
            // A ZipException here stops the loop with earlier files already on disk, and no list
            // is returned.
            if (isFolderEntry(dir, file, entry)) {
                in.close();
                continue;
            }
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) parentFile.mkdirs();
                file.createNewFile();

            }
            FileOutputStream out = new FileOutputStream(file);
            byte[] by = new byte[BUFFER_SIZE];
            int c;
            while ((c = in.read(by)) > 0) {
                out.write(by, 0, c);
            }
            in.close();
            out.close();
            outFiles.add(file);
        }
        return outFiles;
    }
}
