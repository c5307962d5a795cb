/*
 * Fetches a URL asynchronously with OkHttp and streams the body into a file in the app cache
 * directory. Progress, completion or failure is reported to a listener on OkHttp's callback
 * thread. The cancelled flag is set by cancel and checked between chunks; it is never reset, so a
 * cancelled instance also stops any later download.
 */
package com.dalranor.cycling.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {

	public interface OnDownloadListener {
		void onDownloadComplete(File file);

		void onProgress(int progress);

		void onDownloadFailed();
	}

	public OkHttpClient client = new OkHttpClient();
	public boolean cancelled = false;

	public Downloader() {
	}
	
	public void download(String url, final String filename, final OnDownloadListener listener) {
		Request request = new Request.Builder().url(url).build();

		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				listener.onDownloadFailed();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				byte[] buf = new byte[2048];
				int len = 0;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					// A non-2xx status is turned into an exception so it reaches onDownloadFailed
					// the same way network errors do.
					if (!response.isSuccessful())
						throw new IOException("HTTP " + response.code());
					is = response.body().byteStream();
					long total = response.body().contentLength();
					File file = new File(FileUtils.getCacheDir(), filename);
					// An existing file with the same name is replaced, not resumed.
					if(file.exists()){
						file.delete();
					}
					file.createNewFile();
					fos = new FileOutputStream(file);
					long sum = 0;
					// stops early once cancel() has been called, and a cancelled download is not
					// reported complete
					while ((len = is.read(buf)) != -1 && !Downloader.this.cancelled) {
						fos.write(buf, 0, len);
						sum += len;
						// Gives the percentage of the declared length, e.g. 1024 of 4096 bytes
						// gives 25.
						int progress = (int) (sum * 1.0f / total * 100);
						listener.onProgress(progress);
					}
					fos.flush();
					if (!Downloader.this.cancelled)
						listener.onDownloadComplete(file);
				} catch (Exception e) {
					listener.onDownloadFailed();
				} finally {
					// Close errors are ignored so that one failing close does not skip the other.
					try {
						if(is != null){
							is.close();
						}
					} catch (IOException e) {
					}
					try {
						if(fos != null){
							fos.close();
						}
					} catch (IOException e) {
					}
				}
			}
		});
	}

	public void cancel(){
		cancelled = true;
	}
}
