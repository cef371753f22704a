/*
 * Rx consumer that shares caller-supplied text, a blank line and the received string together with
 * an article and issue info, then records them as a recent item.
 */
package app.articles2;

import android.app.Activity;

import app.article5.Article;
import article.IssueInfo;

public final class ShareWithTextHandler implements io.reactivex.functions.Consumer {

    public final Activity activity;

    public final Article article;

    public final IssueInfo issueInfo;

    public final String text;

    public ShareWithTextHandler(Activity activity, Article article, IssueInfo issueInfo, String text) {
        this.activity = activity;
        this.article = article;
        this.issueInfo = issueInfo;
        this.text = text;
    }

    @Override
    public final void accept(Object t) {
        Activity activity = this.activity;
        Article mArticleRef = this.article;
        IssueInfo mIssueInfo = this.issueInfo;
        StringBuilder builder = new StringBuilder();
        // A null text would be appended as the four letters "null" in the shared message.
        builder.append(this.text);
        builder.append("\n\n");
        builder.append((String) t);
        ArticleActions.shareArticleLink(activity, mArticleRef, mIssueInfo, builder.toString());
        ArticleActions.recordRecentItem(mArticleRef, mIssueInfo);
    }
}
