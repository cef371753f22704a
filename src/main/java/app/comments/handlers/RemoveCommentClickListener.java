/*
 * Removes one attachment from a comment being written. The preview view leaves the attachment
 * list, and the matching Artifact leaves the view's attachment collection.
 */
package app.comments.handlers;

import android.view.View;

import app.model.Artifact;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

public final class RemoveCommentClickListener implements View.OnClickListener {
    /**
     * The Artifact tied to the preview; removing it keeps the data in step with the visible
     * previews.
     */
    public final Artifact comment;
    public final View commentView;
    public final AddCommentView container;

    public RemoveCommentClickListener(AddCommentView addCommentView, View view, Artifact artifact) {
        this.container = addCommentView;
        this.commentView = view;
        this.comment = artifact;
    }

    @Override
    public final void onClick(View view) {
        AddCommentView addCommentView = this.container;
        addCommentView.attachmentList.removeView(this.commentView);
        addCommentView.getAttachments().remove(this.comment);
    }
}
