package app.article4;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import app.article5.Article;
import app.di2.ServiceLocator;
import app.menu.SelectionDialog;
import app.api.ArticleCollectionsApi;

import com.evsanor.gazette.android.R;

/**
 * On selection, this shows a blocking progress dialog, tracks the article, and saves it.
 */
public final class TranslationDialogListener implements SelectionDialog.IndexListener {

    public final SmartPopupWindow popup;

    public final Article article;

    @Override
    public final void onSelected(int i) {
      SmartPopupWindow popup = this.popup;
      Article article = this.article;
      Context context = popup.themedContext;
      Dialog progress = ProgressDialog.show(context, null, context.getString(R.string.dlg_processing), true);
      progress.show();
      ServiceLocator.getInstance().eventTracker.trackArticle(article);
      yt.a_2 disposables = popup.disposables;
      // The completion is observed on the scheduler from xt.a_2, and success dismisses both the
      // popup and the progress dialog.
      wt.b_2 completable = ArticleCollectionsApi.saveArticle(popup.service, article.getRootName()).p(xt.a_2.a());
      DismissDialogAction dismissAction = new DismissDialogAction(popup, progress);
      du.f_2 observer = new du.f_2(dismissAction);
      completable.a(observer);
      // The observer is registered with the popup's disposables, so dismissing the popup cancels a
      // pending save.
      disposables.b(observer);
    }

    public TranslationDialogListener(SmartPopupWindow popup, Article article) {
        this.popup = popup;
        this.article = article;
    }
}
