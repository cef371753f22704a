package app.articles2;

import android.app.Activity;

import com.google.gson.JsonElement;

import app.model.IssueCollection;

public final class CommentsLoadHandler implements zt.e_2 {

    public final Activity activity;

    public final IssueCollection collection;

    public CommentsLoadHandler(Activity activity, IssueCollection collection) {
        this.activity = activity;
        this.collection = collection;
    }

    @Override
    public final void accept(Object t) {
        Activity mActivity = this.activity;
        IssueCollection issueCollection = this.collection;
        JsonElement commentsSection = (JsonElement) t;
        // The bookmark link is requested for issue index 0 only; its result is shared by a kind 0
        // result handler.
        wt.u_2 observable = ArticleActions.createBookmarkLink(mActivity,
                issueCollection.service, null, null, issueCollection, new ZeroIntSet());
        CommentsResultHandler mHandler = new CommentsResultHandler(commentsSection, mActivity, 0);
        bu.a_2.m consumer = bu.a_2.e;
        // Errors go to the shared default error consumer.
        observable.c(new du.g_2<>(mHandler, consumer));
    }
}
