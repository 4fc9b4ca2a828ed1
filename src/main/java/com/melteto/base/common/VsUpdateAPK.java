/*
 * Builds a DownloadManager request for an APK url and enqueues it. The returned id is the handle
 * DownloadManager uses to query or remove that download later.
 */
package com.melteto.base.common;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Downloads a new version of the app through the system DownloadManager.
 */
public class VsUpdateAPK {
	private Context mContext;

	public VsUpdateAPK(Context context) {
		mContext = context;
	}

	/**
	 * Hands the APK at url to the DownloadManager, with its notification shown when
	 * showNotification is true; title, when not null, names the download there.
	 */
	public long NotificationDowndload(String url, boolean showNotification, String title) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setMimeType("application/vnd.android.package-archive");
		// VISIBLE_NOTIFY_COMPLETED keeps the notification up while downloading and after
		// completion; HIDDEN shows none.
		request.setNotificationVisibility(showNotification
				? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
				: DownloadManager.Request.VISIBILITY_HIDDEN);
		// With a null title, DownloadManager's own naming of the download is left in place.
		if (title != null) {
			request.setTitle(title);
		}
		DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		return manager.enqueue(request);
	}
}
