/*
 * Rx consumer that shares an article as its title, a blank line and the received link, then
 * records the article and its issue as a recent item.
 */
package app.articles2;

import android.app.Activity;

import app.article5.Article;

public final class ShareNewspaperHandler implements io.reactivex.functions.Consumer {

    public final Article article;

    public final Activity activity;

    public ShareNewspaperHandler(Article article, Activity activity) {
        this.article = article;
        this.activity = activity;
    }

    @Override
    public final void accept(Object t) {
        Article mArticleRef = this.article;
        Activity mActivity = this.activity;
        String mAccessToken = (String) t;
        // An article without a title contributes an empty string; the article itself must be
        // non-null because its issue is read unconditionally.
        String mArticleTitle =
                mArticleRef.getTitle(true) != null ? mArticleRef.getTitle(true).text : "";
        ArticleActions.shareArticleLink(mActivity, mArticleRef, mArticleRef.issue, mArticleTitle + "\n\n" + mAccessToken);
        ArticleActions.recordRecentItem(mArticleRef, mArticleRef.issue);
    }
}
