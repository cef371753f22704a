/*
 * Rx consumer that receives a comments section as a JsonElement and starts a bookmark-link request
 * for the held collection's service, passing a set containing only 0. The resulting Single is
 * handled by CommentsResultHandler in kind 0, which shares the issue named in that section.
 */
package app.articles2;

import android.app.Activity;

import com.google.gson.JsonElement;

import app.model.IssueCollection;

public final class CommentsLoadHandler implements io.reactivex.functions.Consumer {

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
        io.reactivex.Single observable = ArticleActions.createBookmarkLink(mActivity,
                issueCollection.service, null, null, issueCollection, new ZeroIntSet());
        CommentsResultHandler mHandler = new CommentsResultHandler(commentsSection, mActivity, 0);
        io.reactivex.functions.Consumer consumer = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
        observable.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(mHandler, consumer));
    }
}
