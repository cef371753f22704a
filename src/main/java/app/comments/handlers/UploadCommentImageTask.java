/*
 * Uploads an image chosen for a comment as a multipart POST, meant to run through Callable off the
 * main thread. The image stream comes from the content resolver. The upload URL is built from the
 * thread's service and its auth token. A successful reply body is parsed into a JsonObject, and
 * every failure inside the upload yields null.
 */
package app.comments.handlers;

import android.net.Uri;

import app.download2.OfflineResourceType;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView.ViewRefListener;

import multipart.MultipartUpload;

import logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import zip.StreamUtils;

public final class UploadCommentImageTask implements Callable {
    public final AddCommentView view;
    public final Uri imageUri;

    public UploadCommentImageTask(AddCommentView addCommentView, Uri uri) {
        this.view = addCommentView;
        this.imageUri = uri;
    }

    /** Uploads the picked image and returns the server's JSON answer, or null on failure. */
    @Override
    public final Object call() throws FileNotFoundException {
        AddCommentView addCommentView = this.view;
        Uri uri = this.imageUri;
        Service service = addCommentView.getCommentsThread().service;
        // Opening the stream sits outside the try, so a FileNotFoundException here reaches the
        // caller instead of becoming null.
        InputStream stream = addCommentView.getContext().getContentResolver().openInputStream(uri);
        ViewRefListener listener = new ViewRefListener(addCommentView);
        MultipartUpload upload = null;
        JsonObject result = null;
        try {
            String url = OfflineResourceType.onlineViewResource.buildAccessUrl(service, AuthService.getAuthToken(service), "Social/UploadCommentImage");
            upload = new MultipartUpload(new URL(url), true, null);
            // The part is named "fileToUpload" and its file name is stamped with the current time;
            // at 12345 ms that gives "photo12345.jpg".
            upload.addFilePart("fileToUpload", "photo" + System.currentTimeMillis() + ".jpg", stream, listener, true);
            HttpURLConnection connection = upload.execute();
            // Any status other than HTTP_OK leaves result null, the same as an exception.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = new JsonParser().parse(StreamUtils.readText(connection.getInputStream()).toString()).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any exception while building the URL, uploading or parsing is logged, and null is
            // returned.
            Logger.error(e);
        } finally {
            // The finally block runs on success and on failure. upload stays null if the URL could
            // not be built, hence the check.
            if (upload != null) {
                upload.disconnect();
            }
            // openInputStream may return null, so the stream is closed only when present; a failed
            // close is logged, not thrown.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
        return result;
    }
}
