/*
 * Consumes a loaded comment thread. It hides the progress message and installs the thread in the
 * view with a new adapter built from it. It resets the view, then opens the add-comment panel
 * started from the given comment.
 */
package app.comments.handlers;

import android.view.View;
import app.collections.ui.CommentThreadAdapter;
import app.model.ArticleComments;
import app.model.Comment;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import io.reactivex.functions.Consumer;

public final class ThreadLoadedConsumer implements Consumer {
    /**
     * The comment passed to startNewComment once the thread is in place.
     */
    public final Comment comment;
    public final CommentsThreadView view;

    public ThreadLoadedConsumer(CommentsThreadView commentsThreadView, Comment comment) {
        this.view = commentsThreadView;
        this.comment = comment;
    }

    @Override
    public final void accept(Object obj) {
        CommentsThreadView commentsThreadView = this.view;
        Comment comment = this.comment;
        ArticleComments articleComments = (ArticleComments) obj;
        commentsThreadView.progressMessageView.setVisibility(View.GONE);
        // The thread field is set first because the adapter on the next line is built from that
        // field.
        commentsThreadView.commentsThread = articleComments;
        // The adapter also gets the view's message handler, its service, and the flag for whether
        // reader external links are enabled.
        commentsThreadView.commentDispatcher = new CommentThreadAdapter(commentsThreadView.commentsThread, commentsThreadView.messageHandler, commentsThreadView.service, commentsThreadView.appConfig.features.isReaderExternalLinksEnable);
        commentsThreadView.onReset();
        // The new comment is started only after the reset, and the panel is shown last.
        commentsThreadView.addCommentView.startNewComment(comment);
        commentsThreadView.showAddComment();
    }
}
