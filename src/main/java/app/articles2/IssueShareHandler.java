/*
 * Rx consumer that receives a share text and shares it together with the held article and issue,
 * then records the action. With an article it records a recent item. Without an article but with
 * an issue it reports an Issue share to analytics. With neither it only shares.
 */
package app.articles2;

import android.app.Activity;

import com.evsanor.pressreader.android.core.catalog.Issue;

import app.analytics4.AnalyticsTracker;
import app.article5.Article;
import app.di2.AppComponent2;

public final class IssueShareHandler implements io.reactivex.functions.Consumer {

    public final Activity activity;

    public final Article article;

    public final app.article5.Issue issueInfo;

    public IssueShareHandler(Activity activity, Article article, app.article5.Issue issueInfo) {
        this.activity = activity;
        this.article = article;
        this.issueInfo = issueInfo;
    }

    @Override
    public final void accept(Object t) {
        Activity mActivity = this.activity;
        Article mArticleRef = this.article;
        app.article5.Issue mIssueInfo = this.issueInfo;
        ArticleActions.shareArticleLink(mActivity, mArticleRef, mIssueInfo, (String) t);
        if (mArticleRef != null) {
            ArticleActions.recordRecentItem(mArticleRef, mIssueInfo);
        } else if (mIssueInfo != null) {
            // The catalog issue's base cid is reported when the lookup finds one; otherwise the
            // cid from the held issue info is used.
            Issue issue = AppComponent2.getInstance().getSettings().findByCid(null, mIssueInfo.getCid());
            if (issue != null) {
                AppComponent2.getInstance().analyticsTracker.trackContentShared(AnalyticsTracker.ContentType.Issue, issue.getBaseCid());
            } else {
                AppComponent2.getInstance().analyticsTracker.trackContentShared(AnalyticsTracker.ContentType.Issue, mIssueInfo.getCid());
            }
        }
    }
}
