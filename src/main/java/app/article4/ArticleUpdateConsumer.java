/*
 * Rx consumer chosen by kind. Kind 0 applies a ServicePair's service to an ArticleDetailsView in
 * the same way as ArticleTranslationConsumer's first branch. Any other kind reloads the
 * ImageSource held as source.
 */
package app.article4;

import android.graphics.drawable.ColorDrawable;

import app.image.ImageSource;
import app.events.ServicePair;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Objects;

public final class ArticleUpdateConsumer implements io.reactivex.functions.Consumer {

  public final int kind;
  public final Object source;

  @Override
  public final void accept(Object obj) {
    switch (this.kind) {
      case 0:
        ArticleDetailsView articleView = (ArticleDetailsView) this.source;
        ServicePair p = (ServicePair) obj;
        ColorDrawable colorDrawable = ArticleDetailsView.tintDrawable;
        Objects.requireNonNull(articleView);
        articleView.service = p.service;
        articleView.bindTags(articleView.article.tagsPanel);
        // The body is rebuilt and the buttons refreshed only when sign-in is required.
        if (!articleView.isSignInRequired()) {
          return;
        }
        articleView.buildArticleBody();
        articleView.updateButtonVisibility();
        return;
      // This branch does not read the emitted value; it only reloads the image source.
      default:
        ((ImageSource) this.source).reload();
        return;
    }
  }

  /**
   * source must be an ArticleDetailsView for kind 0 and an ImageSource otherwise.
   */
  public ArticleUpdateConsumer(Object obj, int i) {
    this.kind = i;
    this.source = obj;
  }
}
