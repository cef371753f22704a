/*
 * Chooses how an article image is loaded: through the issue's PDF when an action is given and the
 * article's issue has a PDF path, otherwise through an online URL string.
 */
package app.glide;

import androidx.annotation.NonNull;

import app.article5.Article;
import app.article5.ArticleImage;
import app.article5.Issue;
import app.pdf.glide.ArticlePdfModel;

import logging.Logger;

import app.actions.ArticleAction;

public final class PageLoaderFactory {

    //region Static Methods

    public static Object createLoader(ArticleAction action, ArticleImage image) {
        // A null article or issue falls through to the online URL; a null image throws.
        Article article = image.article;
        if (action != null && article != null) {
            Issue issue = article.issue;
            if (issue != null && issue.getPdfPath() != null) {
                return new ArticlePdfModel(action, image);
            }
        }

        return buildOnlineUrl(image);
    }

    public static Object createPageLoader(ArticleAction action, ArticleImage image, int articlePageIndex) {
        Article article = image.article;
        if (action != null && article != null) {
            Issue issue = article.issue;
            if (issue != null && issue.getPdfPath() != null) {
                Logger.tree.debug("Creating pdf loader %s", articlePageIndex);
                return new ArticlePdfModel(action, image);
            }
        }

        Logger.tree.debug("Creating online loader %s", articlePageIndex);
        // Here articlePageIndex is passed as the width argument, so index 0 yields the bare url
        // and index 3 appends width=3.
        String url = buildImageUrl(image, articlePageIndex, true);
        Logger.tree.debug("Creating online url %s", url);
        return url;
    }

    @NonNull
    public static String buildOnlineUrl(ArticleImage image) {
        String url = buildImageUrl(image, 0, false);
        Logger.tree.debug("Creating online url %s", url);
        return url;
    }

    /** The image's online URL, asking for the given width when it is positive. */
    static String buildImageUrl(ArticleImage image, int width, boolean exact) {
        String url = image.url;
        // A null url stays null, and a width of zero or less returns the url unchanged.
        if (url == null || width <= 0) {
            return url;
        }
        // The separator depends on an existing query: img.jpg with width 300 becomes
        // img.jpg?width=300, while img.jpg?q=1 becomes img.jpg?q=1&width=300.
        return url + (url.contains("?") ? "&" : "?") + "width=" + width;
    }

    //endregion
}
