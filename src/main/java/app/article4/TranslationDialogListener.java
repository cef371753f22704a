/*
 * Selection listener that saves the popup's article to the popup's service. It shows a progress
 * dialog, records the article with the app's event tracker, and subscribes to the save
 * completable. A failed save dismisses only the progress dialog, so the popup stays open. The
 * subscription is added to the popup's disposables.
 */
package app.article4;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import app.article5.Article;
import app.di2.AppComponent2;
import app.menu.SelectionDialog;
import app.api.ArticleCollectionsApi;

import com.evsanor.gazette.android.R;

public final class TranslationDialogListener implements SelectionDialog.IndexListener {

    public final SmartPopupWindow popup;

    public final Article article;

    @Override
    public final void onSelected(int i) {
      SmartPopupWindow popup = this.popup;
      Article article = this.article;
      Context context = popup.themedContext;
      // The dialog is indeterminate, has no title, and uses the popup's themed context; it is
      // shown before the request starts.
      final Dialog progress = ProgressDialog.show(context, null, context.getString(R.string.dlg_processing), true);
      progress.show();
      AppComponent2.getInstance().eventTracker.trackArticle(article);
      io.reactivex.disposables.CompositeDisposable disposables = popup.disposables;
      // The completion is observed on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers, and success dismisses both the
      // popup and the progress dialog.
      io.reactivex.Completable completable = ArticleCollectionsApi.saveArticle(popup.service, article.getRootName()).p(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
      DismissDialogAction dismissAction = new DismissDialogAction(popup, progress);
      // The first argument handles errors and the second handles completion; the same observer is
      // also the Disposable stored below.
      io.reactivex.internal.observers.CallbackCompletableObserver observer = new io.reactivex.internal.observers.CallbackCompletableObserver(new io.reactivex.functions.Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
              progress.dismiss();
          }
      }, dismissAction);
      completable.subscribe(observer);
      // Clearing the popup's disposables disposes this observer, so a pending save no longer
      // reaches either callback.
      disposables.add(observer);
    }

    public TranslationDialogListener(SmartPopupWindow popup, Article article) {
        this.popup = popup;
        this.article = article;
    }
}
