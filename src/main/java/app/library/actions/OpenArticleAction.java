/*
 * Kotlin Function0 that opens the reader for a library item: it gets a reader intent from the
 * router, adds optional article and page extras from the NewspaperInfo, starts the activity and
 * then runs the follow-up callback.
 */
package app.library.actions;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.di2.AppComponent2;
import kotlin.jvm.functions.Function0;
import app.library2.LibraryItem;

public final class OpenArticleAction implements Function0
{
    public final Activity activity;
    public final Runnable afterOpen;
    public final LibraryItem issue;
    public final NewspaperInfo info;
    
    public OpenArticleAction(final LibraryItem issue, final NewspaperInfo info, final Activity activity, final Runnable afterOpen) {
        this.issue = issue;
        this.info = info;
        this.activity = activity;
        this.afterOpen = afterOpen;
    }
    
    @Override
    public final Object invoke() {
        final LibraryItem issue = this.issue;
        final NewspaperInfo info = this.info;
        final Activity activity = this.activity;
        final Runnable afterOpen = this.afterOpen;
        final Intent i = AppComponent2.getInstance().getRouter().createReaderIntent(issue);
        // The subtitle is added as article_id only when it is non-empty; info must not be null.
        if (!TextUtils.isEmpty(info.subtitle)) {
            i.putExtra("article_id", info.subtitle);
        }
        final int pageNumber = info.issueCount;
        // A page count of zero or below adds no page_number extra, so the reader gets no page
        // hint.
        if (pageNumber > 0) {
            i.putExtra("page_number", pageNumber);
        }
        activity.startActivity(i);
        if (afterOpen != null) {
            afterOpen.run();
        }
        // Function0 needs a return value; null carries no result to the caller.
        return null;
    }
}
