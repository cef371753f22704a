/*
 * Handles the server's reply to a comment delete request. When the reply reports success, it
 * removes the comment from the thread the view shows. The thread's comment list, its id map, its
 * post count and the article's comment count are updated together, and then the view refreshes.
 */
package app.comments.handlers;

import com.google.gson.JsonElement;

import app.collections.ui.CommentThreadAdapter;
import app.model.ArticleComments;
import app.model.Comment;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import io.reactivex.functions.Consumer;

public final class CommentDeletedConsumer implements Consumer {
    /**
     * Holds the request whose comment is removed once the server confirms the delete.
     */
    public final CommentThreadAdapter.VoteRequest deleteRequest;
    public final BaseCommentsThreadView view;

    public CommentDeletedConsumer(BaseCommentsThreadView baseCommentsThreadView, CommentThreadAdapter.VoteRequest voteRequest) {
        this.view = baseCommentsThreadView;
        this.deleteRequest = voteRequest;
    }

    /**
     * The progress indicator is dismissed before the reply is checked, so it also closes on a null
     * or failed reply.
     */
    @Override
    public final void accept(Object obj) {
        BaseCommentsThreadView baseCommentsThreadView = this.view;
        CommentThreadAdapter.VoteRequest voteRequest = this.deleteRequest;
        JsonElement jsonElement = (JsonElement) obj;
        baseCommentsThreadView.dismissProgress();
        // Only a JSON object whose "ok" field is true counts as success; any other answer leaves
        // the thread untouched.
        if (jsonElement != null && jsonElement.getAsJsonObject().get("ok").getAsBoolean()) {
            ArticleComments articleComments = baseCommentsThreadView.commentsThread;
            Comment comment = voteRequest.comment;
            // The comment is removed from both the list and the map keyed by postId, so lookups by
            // id and list display stay in step.
            articleComments.comments.remove(comment);
            articleComments.commentsById.remove(comment.postId);
            // For example, a postsCount of 5 becomes 4, and the article's commentCount is then set
            // to 4 as well.
            articleComments.postsCount--;
            baseCommentsThreadView.articleRef.commentCount = articleComments.postsCount;
            baseCommentsThreadView.onRefresh();
        }
    }
}
