/*
 * Menu option handler that dismisses the presenter and then either opens the premium landing
 * screen or opens the article reader, depending on whether the article has a library item and on
 * account and payment settings.
 */
package app.article4;

import app.article5.Article;
import app.article5.Issue;
import app.config2.AppConfig;
import app.di2.AppComponent2;
import app.menu.MenuItem2;

public final class ArticleSubscribeDialogListener implements MenuItem2.IndexListener {
    public final Article article;
    public final ArticlePresenter presenter;

    @Override
    public final void onSelected(int i) {
        ArticlePresenter presenter = this.presenter;
        Article article = this.article;
        presenter.dismiss();
        Issue source;
        // True when the article, its issue or that issue's library item is null.
        boolean missingOwner = !(article != null && (source = article.issue) != null && source.getLibraryItem() != null);
        AppConfig config = AppComponent2.getInstance().appConfig();
        // Example: no library item, a non-Free account and subscriptionPlanRequired true open
        // premium landing; a Free account with the same article opens the reader.
        if (missingOwner && config.account.accountType != AppConfig.AccountType.Free
                && config.paymentSettings.subscriptionPlanRequired) {
            AppComponent2.getInstance().router().openPremiumLanding(app.navigation.AppNavigator.findRouter(presenter.getActivity()), new android.os.Bundle());
        } else {
            presenter.getActionHandler().onOpenArticleReader(article);
        }
    }

    public ArticleSubscribeDialogListener(ArticlePresenter articlePresenter, Article article) {
        this.presenter = articlePresenter;
        this.article = article;
    }
}
