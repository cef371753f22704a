/*
 * Error consumer for a translation request made from an ArticleDetailsView. It reports the failure
 * to the article listener and caches that result under the article id and the target language
 * code. It then shows a connection error dialog with the throwable's message.
 */
package app.article4;

import android.graphics.drawable.ColorDrawable;

import app.ui4.Resource;
import app.download2.TranslationLanguages;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Objects;

import kotlin.Pair;

public final class TranslationErrorConsumer implements io.reactivex.functions.Consumer {

    public final ArticleDetailsView articleView;

    public final TranslationLanguages.Language language;

    @Override
    public final void accept(Object obj) {
      ArticleDetailsView articleDetailsView = this.articleView;
      TranslationLanguages.Language language = this.language;
      Throwable error = (Throwable) obj;
      ColorDrawable colorDrawable = ArticleDetailsView.tintDrawable;
      Objects.requireNonNull(articleDetailsView);
      // A failed translation is still a SuccessResource, with Boolean.FALSE as its value; the same
      // instance goes to the listener and into the cache.
      Resource.SuccessResource result = new Resource.SuccessResource<>(Boolean.FALSE, false);
      articleDetailsView.articleListener.onTranslationChanged(result, articleDetailsView.article);
      articleDetailsView.translationCache.put(new Pair<>(articleDetailsView.article.getId(), language.code), result);
      articleDetailsView.getUserNotification()
          .createErrorDialog(articleDetailsView.getContext(), articleDetailsView.getContext().getResources().getString(R.string.error_connection),
          error.getMessage()).show();
    }

    public TranslationErrorConsumer(ArticleDetailsView articleDetailsView, TranslationLanguages.Language language) {
        this.articleView = articleDetailsView;
        this.language = language;
    }
}
