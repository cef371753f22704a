/*
 * Rx consumer whose kind decides what first, second and the received value mean. Kind 0 shares an
 * issue link, and any other kind applies vote counts to a comment thread. Each branch casts
 * without checks, so the caller must pair the kind with the matching object types.
 */
package app.articles2;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.analytics4.AnalyticsTracker;
import app.collections.ui.CommentThreadAdapter;
import app.di2.AppComponent2;
import app.model.Comment;

public final class CommentsResultHandler implements io.reactivex.functions.Consumer {

    public final int kind;

    public final Object first;

    public final Object second;

    public CommentsResultHandler(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object t) {
        switch (this.kind) {
            // Kind 0: first is a JSON object with an "issue" string, second is the Activity, and
            // the received value is the string passed on as the share text.
            case 0:
                JsonElement jElem = (JsonElement) this.first;
                Activity aActivity = (Activity) this.second;
                String aAccessToken = (String) t;
                String issueId = jElem.getAsJsonObject().get("issue").getAsString();
                // The catalog lookup supplies the title; when no catalog issue matches, an empty
                // title is used.
                Issue issue =
                        AppComponent2.getInstance().getSettings().findByCid(null, app.article5.Issue.cidOf(issueId));
                app.article5.Issue title = new app.article5.Issue(issueId, issue != null ? issue.title : "");
                ArticleActions.shareArticleLink(aActivity, null, title, aAccessToken);
                AppComponent2.getInstance().analyticsTracker.trackContentShared(AnalyticsTracker.ContentType.Issue, "");
                return;
            default:
                // Any other kind: first is the thread view, second is the vote request, and the
                // received value is an int array of at least three entries.
                BaseCommentsThreadView threadView = (BaseCommentsThreadView) this.first;
                CommentThreadAdapter.VoteRequest threadAdapter = (CommentThreadAdapter.VoteRequest) this.second;
                int[] votes = (int[]) t;
                threadView.dismissProgress();
                Comment comment = threadAdapter.comment;
                // Index 0 holds like votes, 1 hate votes and 2 the current vote. Progress is
                // dismissed before the counts are written, and the view is notified after.
                comment.likeItVotes = votes[0];
                comment.hateItVotes = votes[1];
                comment.currentVote = votes[2];
                threadView.onCommentVoted(threadAdapter);
        }
    }
}
