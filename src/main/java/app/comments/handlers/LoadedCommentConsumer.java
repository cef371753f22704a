/*
 * Consumes a server JSON answer for a linked attachment on a comment being written. It turns the
 * answer into an Artifact and adds it to the view's attachments. It shows a preview whose image
 * Glide loads from the preview URL that VideoLinkParser derives from the original link string.
 */
package app.comments.handlers;

import android.view.View;
import android.widget.ImageView;

import app.model.Artifact;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import io.reactivex.functions.Consumer;

import app.video.VideoLinkParser;

public final class LoadedCommentConsumer implements Consumer {
    /**
     * The link the user attached; its parsed preview URL fills the preview image.
     */
    public final String imageUrl;
    public final AddCommentView view;

    public LoadedCommentConsumer(AddCommentView addCommentView, String str) {
        this.view = addCommentView;
        this.imageUrl = str;
    }

    @Override
    public final void accept(Object obj) {
        AddCommentView addCommentView = this.view;
        String str = this.imageUrl;
        JsonElement jsonElement = (JsonElement) obj;
        // Posts message 200005 to the view's handler before the attachment is built.
        addCommentView.getMessageHandler().sendEmptyMessage(200005);
        Artifact artifact = new Artifact(jsonElement.getAsJsonObject());
        addCommentView.getAttachments().add(artifact);
        // The list was just added to, so its size is at least 1 and the list is made visible.
        addCommentView.attachmentList.setVisibility(addCommentView.getAttachments().size() > 0 ? View.VISIBLE : View.GONE);
        ImageView createAttachmentPreview = addCommentView.createAttachmentPreview(artifact, addCommentView.attachmentList);
        addCommentView.addAttachmentView(createAttachmentPreview);
        // The preview image view is added first and filled asynchronously by Glide afterwards.
        Glide.with(createAttachmentPreview.getContext()).load(VideoLinkParser.INSTANCE.parse(str).getPreviewUrl()).into(createAttachmentPreview);
    }
}
