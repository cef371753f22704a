/*
 * Rx consumer with two behaviours chosen by kind. Kind 0 treats source as an ArticleDetailsView,
 * copies the emitted ServicePair's service onto it and rebinds its tags, rebuilding the body only
 * when sign-in is required. Any other kind treats source as an InfoDialogBuilder, parses the
 * "translation" object of a JSON response into TranslationLanguages, and updates the builder.
 */
package app.article4;

import android.graphics.drawable.ColorDrawable;

import dialogs.InfoDialogBuilder;
import app.events.ServicePair;
import app.download2.TranslationLanguages;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Objects;

public final class ArticleTranslationConsumer implements io.reactivex.functions.Consumer {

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
        // When sign-in is not required, only the service and tags change; the body and buttons
        // stay as they were.
        if (!articleView.isSignInRequired()) {
          return;
        }
        articleView.buildArticleBody();
        articleView.updateButtonVisibility();
        return;
      default:
        InfoDialogBuilder builder = (InfoDialogBuilder) this.source;
        JsonElement element = (JsonElement) obj;
        Objects.requireNonNull(builder);
        // The languages go into a static field, so every InfoDialogBuilder sees them; element must
        // be a JSON object or getAsJsonObject throws IllegalStateException.
        InfoDialogBuilder.translationLanguages = new TranslationLanguages(element.getAsJsonObject().getAsJsonObject("translation"));
        builder.update();
        return;
    }
  }

  /**
   * Each branch of accept casts source, so the caller must pass a source whose type matches kind.
   */
  public ArticleTranslationConsumer(Object obj, int i) {
    this.kind = i;
    this.source = obj;
  }
}
