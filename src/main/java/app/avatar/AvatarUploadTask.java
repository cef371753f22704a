/*
 * Rx action that uploads an avatar for AvatarPicker. It uses the given bitmap, or decodes the
 * picker's pickedUri when none is given, and writes the image to a JPEG temp file. It posts that
 * file as a multipart part to the service's social/UploadPhoto URL. On success it refetches the
 * profile and stores a sized photo URL in picker.avatarUrl. Every call here blocks, and
 * uploadPhoto subscribes it on the io scheduler.
 */
package app.avatar;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.StorageUtils;
import com.evsanor.pressreader.android.core.net.AuthService;

import app.download2.OfflineResourceType;

import multipart.MultipartUpload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public final class AvatarUploadTask implements io.reactivex.functions.Action {

	@Override
	public  void run() throws IOException {
		AvatarPicker picker = this.picker;
		Bitmap bitmap = this.bitmap;
		// This width is used for both dimensions of the stored URL; for example, 120 yields a URL
		// ending in &width=120&height=120.
		int width = picker.host.getAvatarView().getWidth();
		if (bitmap == null) {
			// no bitmap given: decode the picked image from its media store path
			try {
				String[] projection = {"_data"};
				// Reads the _data column for the URI. If the cursor is null, the URI's own path is
				// used. A failure, including running out of memory, is logged and leaves bitmap
				// null, and then no upload happens.
				Cursor cursor = new androidx.loader.content.CursorLoader(picker.context, picker.pickedUri, projection, null, null, null).loadInBackground();
				String path = picker.pickedUri.getPath();
				if (cursor != null) {
					try {
						int columnIndex = cursor.getColumnIndexOrThrow("_data");
						cursor.moveToFirst();
						path = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}
				}
				bitmap = BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError | Exception e) {
				timber.log.Timber.e(e);
			}
		}
		if (bitmap != null) {
			// JPEG at quality 90; the file is deleted after the upload is tried, or at once if
			// no token exists.
			File file = File.createTempFile("avatar", ".jpg", StorageUtils.getSubdirectory("temp"));
			FileOutputStream stream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.close();
			String token = AuthService.getAuthToken(picker.service);
			if (token != null) {
				String url = OfflineResourceType.onlineViewResource.buildAccessUrl(picker.service, token, "social/UploadPhoto");
				try {
					// An interrupted thread skips the request here and skips the profile refresh
					// below; the finally block still deletes the file.
					if (!Thread.currentThread().isInterrupted()) {
						String avatarUrl = null;
						MultipartUpload upload = new MultipartUpload(new URL(url), false, null);
						boolean uploaded;
						try {
							upload.addFilePart("PhotoFile", file.getName(), new FileInputStream(file), null, true);
							HttpURLConnection connection = upload.execute();
							// Only 200 or 204 counts as success. Any other status leaves
							// picker.avatarUrl as uploadPhoto left it, which is null.
							uploaded = connection.getResponseCode() == HttpURLConnection.HTTP_OK || connection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT;
						} finally {
							upload.disconnect();
						}
						if (uploaded && !Thread.currentThread().isInterrupted()) {
							// Blocks until the profile is refetched, then builds the URL from
							// service.cachedUrl. If cachedUrl is empty, avatarUrl is set to null.
							picker.accountsManager.fetchProfile(picker.service, true, false).blockingGet();
							Service service = picker.service;
							if (service != null && !TextUtils.isEmpty(service.cachedUrl)) {
								String photoUrl = service.cachedUrl;
								avatarUrl = String.format(Locale.US, "%s&width=%d&height=%d", photoUrl, Integer.valueOf(width),
										Integer.valueOf(width));
							}
							picker.avatarUrl = avatarUrl;
						}
					}
				} finally {
					file.delete();
				}
			} else {
				file.delete();
			}
		}
	}

	public final Bitmap bitmap;
	public final AvatarPicker picker;

	public AvatarUploadTask(AvatarPicker picker, Bitmap bitmap) {
		this.picker = picker;
		this.bitmap = bitmap;
	}

}
