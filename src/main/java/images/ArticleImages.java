package images;

import android.graphics.Bitmap;

import app.article5.Article;
import app.article5.ArticleImage;
import app.library2.LibraryItem;
import app.playback.odyssey.PdfDocument;
import logging.Logger;
import pdf.PdfDocumentController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Renders an article image, the region of its article's page, from the issue's local PDF into a
 * PNG file in the issue's article_html_image directory.
 */
public final class ArticleImages {

    private ArticleImages() {
    }

    /**
     * The image rendered width pixels wide; with useCache a stored non-empty file is returned as
     * it is. Null when the issue has no PDF for the page or rendering fails.
     */
    public static File render(ArticleImage image, int width, boolean useCache) {
        Article article = image.article;
        if (article == null || article.issue == null || article.page == null || image.rect == null
                || image.rect.width <= 0 || width <= 0) {
            return null;
        }
        LibraryItem item = article.issue.getLibraryItem();
        if (item == null) {
            return null;
        }
        File dir = new File(item.getIssueDir(true), "article_html_image");
        dir.mkdirs();
        File file = new File(dir, image.id + "_w" + width + ".png");
        if (useCache && file.length() > 0) {
            return file;
        }
        int page = article.page.number;
        PdfDocumentController controller = new PdfDocumentController(item, false);
        Bitmap bitmap = null;
        try {
            PdfDocument document = controller.getDocument(page);
            if (document == null) {
                return null;
            }
            float scale = width * 1.0f / image.rect.width;
            bitmap = Bitmap.createBitmap(width, Math.max(1, (int) (image.rect.height * scale)), Bitmap.Config.RGB_565);
            if (!document.renderPageSliceToBitmap(bitmap, page, (int) (image.rect.left * scale), (int) (image.rect.top * scale),
                    image.rect.width, image.rect.height, scale, scale)) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Throwable t) {
            Logger.error(t);
            return null;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            controller.release();
        }
    }

    /** A plain render at the given width that ignores any stored file. */
    public static File renderFallback(ArticleImage image, int width) {
        return render(image, width, false);
    }
}
