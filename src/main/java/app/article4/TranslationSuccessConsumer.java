/*
 * Success consumer for a translation request. It installs the translated Article on an
 * ArticleDetailsView and rebuilds the list of region images, so that images already on screen take
 * the translated x and y positions. It then rebinds the header, body, image strip and buttons, and
 * labels the view with the target language. Finally it reports a TRUE result and caches it under
 * the article id and language code. flowImages is set to null at the end, so a later call on the
 * same view has no flow images to match against.
 */
package app.article4;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import app.article5.Article;
import app.article5.ArticleImage;
import app.ui4.Resource;
import app.download2.TranslationLanguages;
import util.DateFormats;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

public final class TranslationSuccessConsumer implements io.reactivex.functions.Consumer {

  public final ArticleDetailsView articleView;
  public final TranslationLanguages.Language language;

  @Override
  public final void accept(Object obj) {
    ArticleDetailsView articleDetailsView = this.articleView;
    TranslationLanguages.Language language = this.language;
    Article article = (Article) obj;
    ColorDrawable colorDrawable = ArticleDetailsView.tintDrawable;
    // The translated article keeps the preview URL of the article it replaces; this has to happen
    // before the next line overwrites the field.
    article.imagePreviewUrl = articleDetailsView.article.imagePreviewUrl;
    articleDetailsView.article = article;
    ArrayList<ArticleImage> images = new ArrayList<>();
    // Carry the positions of the translated regions over to the images already shown
    for (ArticleImage articleImage : (ArrayList<ArticleImage>) (ArrayList) articleDetailsView.article.getRegions()) {
          ArticleImage currentImage = articleDetailsView.currentImage;
          // The header image is matched to a region by id. On a match, currentImage is replaced by
          // a copy placed at the region's x and y, and the header is reloaded at the view's
          // maximum image width.
          if (currentImage != null && articleImage.id == currentImage.id) {
            ArticleImage updatedImage = new ArticleImage(currentImage);
            updatedImage.x = articleImage.x;
            updatedImage.y = articleImage.y;
            articleDetailsView.currentImage = updatedImage;
            articleDetailsView.loadHeaderImage(articleDetailsView.getImageMaxWidth());
          }
          ArrayList flowImages = articleDetailsView.flowImages;
          if (flowImages != null) {
            for (ArticleImage flowImage : (ArrayList<ArticleImage>) flowImages) {
              String flowKey = flowImage.getKey();
              String key = articleImage.getKey();
              SimpleDateFormat dateFormat = DateFormats.DEFAULT_FORMAT;
              // Keys match when both are empty, or when the flow key is non-empty and equals the
              // region key ignoring case. For example, with flow keys "a" and "b", the region key
              // "A" yields one copy of "a". An empty region key matches only empty flow keys.
              if ((TextUtils.isEmpty(flowKey) && TextUtils.isEmpty(key) || !TextUtils.isEmpty(flowKey) && flowKey.equalsIgnoreCase(key) ? 1 : 0) != 0) {
                ArticleImage translatedImage = new ArticleImage(flowImage);
                translatedImage.x = articleImage.x;
                translatedImage.y = articleImage.y;
                images.add(translatedImage);
              }
            }
          }
        }
      // Used only when no flow image matched by key. If there are no flow images, or their count
      // differs from the region count (say 2 regions against 3 flow images), the translated
      // regions are used unchanged.
      if (images.isEmpty()) {
        if (articleDetailsView.flowImages == null || ((ArrayList) articleDetailsView.article.getRegions()).size() != articleDetailsView.flowImages.size()) {
          images.addAll(articleDetailsView.article.getRegions());
        } else {
          // When the counts are equal, regions and flow images are paired by index: each flow
          // image is copied and updated from the region at the same position.
          for (int i = 0; i < ((ArrayList) articleDetailsView.article.getRegions()).size(); i++) {
            ArticleImage region = (ArticleImage) ((ArrayList) articleDetailsView.article.getRegions()).get(i);
            ArticleImage translatedImage = new ArticleImage((ArticleImage) articleDetailsView.flowImages.get(i));
            translatedImage.updateFrom(region);
            images.add(translatedImage);
          }
        }
      }
      articleDetailsView.article.regions = images;
    List list = articleDetailsView.article.getRegions();
    articleDetailsView.imageList = (ArrayList) list;
    // With flowImages null, a later call finds no key matches and copies the regions unchanged.
    articleDetailsView.flowImages = null;
    // The header, body, image strip and buttons are rebound in this order, after article and
    // imageList already point at the translated data.
    articleDetailsView.bindArticleHeader();
    articleDetailsView.buildArticleBody();
    articleDetailsView.articleImagesView.setImages(articleDetailsView.imageList, articleDetailsView.currentImage, articleDetailsView.imageClickListener, articleDetailsView.getImageMaxWidth());
    articleDetailsView.updateButtonVisibility();
    ArticleImage headerImage = articleDetailsView.currentImage;
    if (headerImage != null) {
      images.add(0, headerImage);
    }
      // The label shows the language code's display name in the device's default locale; for
      // example, code "fr" on an English device gives "French".
      String translatedToLanguageString = articleDetailsView.getContext().getString(R.string.translated_into, new Locale(language.code).getDisplayLanguage(Locale.getDefault()));
      TextView textView = (TextView) articleDetailsView.findViewById(R.id.tv_translated_into);
      textView.setText(translatedToLanguageString);
      Resource.SuccessResource success = new Resource.SuccessResource<>(Boolean.TRUE, false);
      articleDetailsView.articleListener.onTranslationChanged(success, articleDetailsView.article);
      // The TRUE result is cached under the pair of article id and language code, the same key
      // TranslationErrorConsumer uses for a failure.
      articleDetailsView.translationCache.put(new Pair<>(articleDetailsView.article.getId(), language.code), success);
  }

  public TranslationSuccessConsumer(ArticleDetailsView articleDetailsView, TranslationLanguages.Language language) {
    this.articleView = articleDetailsView;
    this.language = language;
  }
}
