/*
 * Binds an article as a single grid cell. The title and summary share a four-line budget measured
 * with a StaticLayout, and swiping and expanding are turned off. createLayoutParams sizes the
 * image container to half the available width, less padding, at a 3:2 width-to-height ratio.
 */
package app.articlepreview;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.actions.ArticleAction;
import app.article4.ArticleViewMode;
import app.article5.Article;
import app.article5.ArticleImage;
import display.DisplayUtils;
import app.feed2.ArticleFeedItem;
import app.listeners.ArticleListener;
import app.reading.widgets.TextScaler;
import app.reading.widgets.ViewportSizer;

import com.evsanor.gazette.android.R;

public final class SingleCellHolder extends ArticleViewHolderBase {
    public static final int viewType = 0;

    public SingleCellHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public final void onRecycle() {
        super.onRecycle();
        // Reapplies the subtitle text style to the title view after the base class has recycled
        // the row.
        TextScaler.INSTANCE.applySubtitleStyle(titleView);
    }

    @Override
    public final void bind(@NonNull ArticleFeedItem feedItem,
                        @NonNull ArticleListener listener,
                        ArticleAction actions,
                        @NonNull ViewportSizer binder,
                        @NonNull ArticleViewMode viewMode) {
        super.bind(feedItem, listener, actions, binder, viewMode);

        int margin = (int) (24 * DisplayUtils.density);
        // The text width is feedItem.position less 24 dp. At density 3 that is 540 - 72 = 468 px.
        // A zero or negative result skips the whole block, so the tag and the line limits are left
        // as they were.
        int width = feedItem.position - margin;

        if (width > 0) {
            // Records the item's isHidden flag on the view under the single-cell-is-left key.
            itemView.setTag(R.string.home_feed_single_cell_is_left, feedItem.isHidden);

            Article article = feedItem.article;
            String text = article.getTitle(true) == null ? "" : article.getTitle(true).text;

            // There is no blank-title check here. A missing title is laid out as empty text, and
            // the title is still capped at four lines.
            StaticLayout layout = new StaticLayout(text, titleView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);

            int lines = Math.min(4, layout.getLineCount());
            titleView.setMaxLines(lines);

            if (summaryView != null) {
                // The summary budget uses the uncapped line count, so a title of 6 lines gives
                // max(0, -2) = 0 and hides the summary. The body text is set even when the summary
                // is hidden.
                final int maxLines = Math.max(0, 4 - layout.getLineCount());
                summaryView.setVisibility(maxLines <= 0 ? View.GONE : View.VISIBLE);
                summaryView.setMaxLines(maxLines);
                summaryView.setText(feedItem.article.getBodyText());
            }
        }
    }

    @Override
    public final boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public final boolean isExpandable() {
        return false;
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams(int width, ArticleImage image) {
        // A container that already has a width keeps it. Otherwise the width is (width - 3 * left
        // padding) / 2, so 1080 with 24 px padding gives (1080 - 72) / 2 = 504 and a height of 504
        // * 2 / 3 = 336. The container's own params are changed in place and returned.
        if (container.getWidth() > 0) {
            width = container.getWidth();
        } else {
            width = (width - itemView.getPaddingLeft() * 3);
            width /= 2;
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 2 / 3;
        return layoutParams;
    }
}
