/*
 * Produces an article's cover bitmap for ArticlePresenter.loadCover, and runs as a Callable on a
 * background thread. With a network connection it downloads the article picture through Glide,
 * adding a scale parameter sized to the display. Offline, it picks the best local ArticleImage
 * through the presenter's settings. It then reuses a keyed file under the issue directory if one
 * exists, or renders the image, and decodes the file. The result is wrapped in Optional, which is
 * empty when no local image or file applies.
 */
package app.articles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.playback.odyssey.PdfDocument;

import app.ui4.NetworkUtils;
import app.ui4.Optional;

import app.di2.AppComponent2;

import display.DisplayUtils;

import app.article5.ArticleImage;
import app.article5.IntRect;

import images.ArticleImages;

import app.issue.Article;

import logging.Logger;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class CoverImageLoader implements Callable<Optional> {
    public final ArticlePresenter presenter;
    public final Article article;

    public CoverImageLoader(ArticlePresenter presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public final Optional call() throws InterruptedException, ExecutionException {
        if (NetworkUtils.isNetworkConnected()) {
            // Online: download the picture, scaled to fit the screen
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(this.article.getPictureUrl())) {
                RequestBuilder<Bitmap> request = Glide.with(AppComponent2.getInstance().appContext.getApplicationContext()).asBitmap();
                // Adds scale as a query parameter. It uses '&' when the URL already has a query
                // string and '?' otherwise, so a.jpg becomes a.jpg?scale=...
                StringBuilder url = new StringBuilder().append(this.article.getPictureUrl())
                        .append(this.article.getPictureUrl().contains("?") ? "&" : "?").append("scale=");
                // Without picture bounds, the request asks for scale 150.
                int scale = 150;
                Rect imageBounds = this.article.getPictureBounds();
                if (imageBounds != null) {
                    Point point = DisplayUtils.getDisplaySize(AppComponent2.getInstance().appContext.getApplicationContext());
                    // The scale is the percentage that fits the image into the display width minus
                    // 50 px and into half the display height, capped at 400. For example, a
                    // 1080x1920 display and a 600x400 picture give min(1030/600, 960/400) = 1.716,
                    // so the scale is 171.
                    scale = Math.min(400, (int) (Math.min((float) (point.x - 50) / imageBounds.width(),
                            point.y / 2.0F / imageBounds.height()) * 100.0F));
                }
                // Glide treats Integer.MIN_VALUE as the original size. get blocks this background
                // thread until the download ends, and a failure surfaces as ExecutionException,
                // which the Single delivers to its error consumer.
                bitmap = request.load(url.append(scale).toString()).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            }
            // An empty picture URL leaves bitmap null, and that null is still passed to
            // Optional.of.
            return Optional.of(bitmap);
        }
        ArticleImage picture = this.presenter.settings.pickBestItem(this.article.getArticle5());
        if (picture == null) {
            return Optional.EMPTY;
        }
        int targetWidth = this.presenter.settings.width;
        IntRect bounds = picture.rect;
        if (bounds != null) {
            // Landscape or square images at least 150 wide are sized by the width divided by
            // DisplayUtils.density, and so are images without bounds. For example, 1080 at density
            // 2.5 becomes 432, while a 100x300 image keeps 1080.
            if (bounds.width >= bounds.height && bounds.width >= 150) {
                targetWidth = (int) (targetWidth / DisplayUtils.density);
            }
        } else {
            targetWidth = (int) (targetWidth / DisplayUtils.density);
        }
        File file = null;
        if (bounds != null) {
            app.article5.Article parentArticle = picture.article;
            if (parentArticle != null && parentArticle.issue != null && parentArticle.issue.getLibraryItem() != null) {
                File htmlDir = new File(parentArticle.issue.getLibraryItem().getIssueDir(true), "article_html_image/");
                // The key joins issue id, display name, picture id and target width, with a fixed
                // h1 suffix, for example <issueId>_<name>_<pictureId>_w432h1.
                String key = String.format(Locale.US, "%s_%s_%s_w%sh%s", parentArticle.issue.getId(),
                        parentArticle.getDisplayName(), picture.id, Integer.valueOf(targetWidth), Integer.valueOf(1));
                file = new File(htmlDir, key);
                // Render again only when no cached file exists
                if (!file.exists() || file.length() == 0L) {
                    try {
                        // The return value is not used. Any Throwable from this call or from
                        // rendering goes to the catch below.
                        PdfDocument.isPDFSupported();
                        file = ArticleImages.render(picture, targetWidth, true);
                        if (file == null) {
                            // When rendering at the target width returns null, a render at the
                            // fixed width 400 is tried instead.
                            file = ArticleImages.renderFallback(picture, 400);
                        }
                    } catch (Throwable throwable) {
                        Logger.error(throwable);
                        // This retry is not inside a try. A second failure therefore leaves call
                        // and reaches the Single's error consumer.
                        file = ArticleImages.render(picture, targetWidth, true);
                    }
                }
            } else {
                // Without a parent article, issue or library item there is no cache location, so
                // the image is always rendered.
                file = ArticleImages.render(picture, targetWidth, true);
            }
        }
        // When bounds is null no file is produced, and an empty result is returned.
        if (file == null) {
            return Optional.EMPTY;
        }
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and that null is
        // wrapped too.
        return Optional.of(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }
}
