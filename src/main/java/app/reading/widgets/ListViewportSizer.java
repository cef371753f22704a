package app.reading.widgets;

import android.content.Context;

import java.util.List;

import app.article5.Article;
import app.article5.ArticleImage;

/**
 * Variant that ignores the viewport size checks and takes the first item of the image list.
 */
public final class ListViewportSizer extends ViewportSizer {
    @Override
    public final ArticleImage pickBestItem(Article article) {
        if (article != null) {
            List<ArticleImage> list = article.images != null && !article.images.isEmpty() ? article.images : article.getRegions();
            // A null article or list gives null instead of an exception.
            if (list != null) {
                return kotlin.collections.CollectionsKt.firstOrNull(list);
            }
        }
        return null;
    }

    public ListViewportSizer(Context context) {
        // Width and height of zero make the viewport use the window's size.
        super(context, 0, 0);
    }
}
