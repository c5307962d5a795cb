/*
 * Downloads an app package with Downloader while showing a cancellable horizontal progress dialog,
 * then launches the system installer on the saved file. Downloader's callbacks arrive off the main
 * thread, so each one is posted through a Handler before it touches the dialog. Cancelling the
 * dialog sets the downloader's cancel flag. If starting the download throws, the URL is handed to
 * a viewing activity instead.
 */
package com.dalranor.cycling.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dalranor.cycling.R;
import com.dalranor.cycling.utils.Downloader.OnDownloadListener;

import java.io.File;

public class DownloadHelper {

	public static void installApk(Context context, File file) {

		startInstallIntent(context, file);
	}

	public static void startInstallIntent(Context context, File file) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT < 24) {
			i.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
		} else {
			i.setDataAndType(FileProvider.getUriForFile(context,
					FileUtils.AUTHORITY, file),
					"application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		// Needed because the context passed in may not be an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	public static void downloadAndInstall(final Context context,
			final String uri, final String version, String title) {

		// Binds to the calling thread's Looper, so this method must be called from a thread that
		// has one, normally the main thread.
		final Handler handler = new Handler();
		final Downloader downloader = new Downloader();

		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setTitle("正在更新...");
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				downloader.cancel();
			}
		});
		dialog.show();

		try {
			// The file is named after the version, e.g. version 3 is saved as 3.apk in the cache
			// directory.
			downloader.download(uri, version + ".apk",
					new OnDownloadListener() {

						@Override
						public void onDownloadComplete(final File file) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									dialog.dismiss();
									installApk(context, file);
								}
							});
						}

						@Override
						public void onProgress(final int progress) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									dialog.setProgress(progress);
								}
							});
						}

						@Override
						public void onDownloadFailed() {
							handler.post(new Runnable() {

								@Override
								public void run() {
									dialog.dismiss();
									Toast.makeText(context, "下载失败",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					});
		} catch (Exception e) {
			// Covers only synchronous failures such as an invalid URL; network and HTTP errors
			// arrive later through onDownloadFailed.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
