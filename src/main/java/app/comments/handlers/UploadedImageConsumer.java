/*
 * Consumes the result of an image upload for a comment being written. It hides the upload spinner
 * and, on success, adds an Artifact and its preview to the view. The preview shows the local image
 * from its URI, not a copy from the server.
 */
package app.comments.handlers;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.model.Artifact;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import io.reactivex.functions.Consumer;

public final class UploadedImageConsumer implements Consumer {
    public final Uri imageUri;
    public final AddCommentView view;

    public UploadedImageConsumer(AddCommentView addCommentView, Uri uri) {
        this.view = addCommentView;
        this.imageUri = uri;
    }

    @Override
    public final void accept(Object obj) {
        AddCommentView addCommentView = this.view;
        Uri uri = this.imageUri;
        JsonObject jsonObject = (JsonObject) obj;
        View uploadProgress = addCommentView.uploadProgress;
        // The spinner is hidden before the null check, so it also goes away after a failed upload.
        uploadProgress.setVisibility(View.GONE);
        // A null result, which UploadCommentImageTask returns on failure, adds nothing.
        if (jsonObject != null) {
            // The Artifact keeps both the server's JSON answer and the local URI.
            Artifact artifact = new Artifact(jsonObject, uri);
            addCommentView.getAttachments().add(artifact);
            addCommentView.attachmentList.setVisibility(addCommentView.getAttachments().size() > 0 ? View.VISIBLE : View.GONE);
            ImageView createAttachmentPreview = addCommentView.createAttachmentPreview(artifact, addCommentView.attachmentList);
            addCommentView.addAttachmentView(createAttachmentPreview);
            createAttachmentPreview.setImageURI(uri);
        }
    }
}
