/*
 * Rx consumer that receives a share link string and shares it after the comment's "text" field,
 * separated by a blank line. It then reports a Comment share to analytics, passing the link.
 */
package app.articles2;

import android.app.Activity;

import com.google.gson.JsonObject;

import app.analytics4.AnalyticsTracker;
import app.di2.AppComponent2;
import json.JsonUtils;

public final class CommentShareHandler implements io.reactivex.functions.Consumer {

    public final Activity activity;

    public final JsonObject comment;

    public CommentShareHandler(Activity activity, JsonObject comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public final void accept(Object t) {
        ArticleActions.shareArticleLink(this.activity, null, null,
                JsonUtils.getString(this.comment, "text") + "\n\n" + ((String) t));
        AppComponent2.getInstance().analyticsTracker.trackContentShared(AnalyticsTracker.ContentType.Comment, (String) t);
    }
}
