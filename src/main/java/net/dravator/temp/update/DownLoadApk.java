/*
 * Passes a URL to the system DownloadManager as a plain request and leaves the transfer to that
 * service.
 */
package net.dravator.temp.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public class DownLoadApk {

	public static void downloadApk(String url, Context context) {
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(Uri.parse(url)));
	}
}
