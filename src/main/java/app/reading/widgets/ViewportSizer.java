package app.reading.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.util.List;

import app.article5.Article;
import app.article5.ArticleImage;
import app.article5.IntRect;

/**
 * Class that picks the best image to display in given size of view port
 */
public class ViewportSizer {
    public int width;
    public int height;

    /**
     * Constructor class to initialize the viewport sizer
     * @param context context to get window dimensions from
     * @param width width of the view port, 0 for using width of window
     * @param height height of the view port, 0 for using height of window
     */
    public ViewportSizer(Context context, int width, int height) {
        initSize(context, width, height);
    }

    /**
     * Using heuristic algorithm to pick a single region out of a list of available regions
     * that fits into viewport without too much scaling
     * @param article Article to choose between regions.
     * @return Region matching provided size.
     */
    public ArticleImage pickBestItem(Article article) {
        // The target box is the viewport width by two thirds of it; for a width of 1080 that is
        // 1080 x 723.
        Point objectiveSize = new Point(width, (int)(width * 0.67f));
        // Images whose scaled height would exceed the larger viewport side are rejected.
        int sanityHeight = Math.max(width, height);
        ArticleImage best = null;
        float bestScale = 0;
        float bestWidthToHeight = 0;
        IntRect original = null;
        // Falls back to the article's regions when it has no images.
        List<ArticleImage> list = article.images != null && !article.images.isEmpty() ? article.images : article.getRegions();
        for (ArticleImage image : list) {
            boolean properSize = true;
            float scaledHeight;
            float scale;
            float widthToHeight;
            scale = objectiveSize.x / (float) image.rect.width;
            widthToHeight = image.rect.width * 1.0f / image.rect.height;
            scaledHeight = image.rect.height * scale;
            // An image is skipped if it is too tall once scaled, needs more than 7x enlargement,
            // or is a wide strip with an aspect of 4:1 or more.
            if (scaledHeight > sanityHeight) {
                properSize = false;
            } else if (scale > 7) {
                properSize = false;
            } else if (widthToHeight >= 4) {
                properSize = false;
            }

            if (!properSize) {
                continue;
            }

            // The first fitting image is taken. Later ones replace it if their aspect is closer to
            // 0.67, or if they fit under the target height while the current best fills less than
            // 60% of it.
            if (original == null ||
                    (Math.abs(widthToHeight - 0.67f) < Math.abs(bestWidthToHeight - 0.67f)) ||
                    (scaledHeight < objectiveSize.y
                            && (original.height * bestScale) / objectiveSize.y < 0.6f)) {
                original = image.rect;
                best = image;
                bestWidthToHeight = widthToHeight;
                bestScale = scale;

            }
        }
        // Null when no image passes the size checks.
        return best;
    }

    public final void initSize(Context context, int width, int height) {
        // Both width and height must be non-zero to be used; otherwise the window size is taken.
        // In both cases only 80% of the height is kept.
        if (width != 0 && height != 0) {
            this.width = width;
            this.height = (int)(height * 0.8f);
        } else {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            this.width = metrics.widthPixels;
            this.height = (int)(metrics.heightPixels * 0.8f);
        }
    }
}
