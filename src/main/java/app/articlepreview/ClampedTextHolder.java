/*
 * Binds an article preview row where the title and summary share four lines of text beside an
 * image container. bind works out the text width before the base bind runs. It then measures the
 * title with a StaticLayout to decide how many lines the title keeps, and gives the remaining
 * lines to the summary. When the item has no config, or its config always shows the description,
 * the title may take five lines instead. In that case measure later sets the container height from
 * the measured title plus the footer. The fullText and textWidth fields carry state from bind to
 * measure, so measure relies on bind having run first for the same item.
 */
package app.articlepreview;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.actions.ArticleAction;
import app.article4.ArticleViewMode;
import app.article5.Article;
import app.article5.ArticleImage;
import app.feed2.ArticleFeedItem;
import app.listeners.ArticleListener;
import app.reading.widgets.TextScaler;
import app.reading.widgets.ViewportSizer;

import com.evsanor.gazette.android.R;

public final class ClampedTextHolder extends ArticleViewHolderBase {
    public static final int viewType = 0;

    public int textWidth = 0;
    public boolean fullText = false;

    public ClampedTextHolder(@NonNull View itemView) {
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
        ArticleFeedItem.ArticleConfig config = feedItem.config;
        // A missing config counts as full text, so such items skip the four-line budget below.
        fullText = config == null || config.alwaysShowDescription;

        if (container != null) {
            ViewGroup parent = (ViewGroup) container.getParent();
            ViewGroup.MarginLayoutParams parentLayoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            int offset = itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2;
            // Takes feedItem.position as the full width and subtracts the container width, the
            // parent's left margin and the horizontal margin on both sides. For example, 1080 -
            // 360 - 48 - 2*32 = 608 pixels for the text.
            textWidth = feedItem.position - layoutParams.width - parentLayoutParams.leftMargin - offset;
        }

        super.bind(feedItem, listener, actions, binder, viewMode);

        // With no container, or no positive width, the line budgeting is skipped and the base
        // binding stands. This also keeps a zero or negative width out of StaticLayout.
        if (container == null || textWidth <= 0) {
            return;
        }

        if (fullText) {
            titleView.setMaxLines(5);
        } else {
            Article article = feedItem.article;
            // A missing title is treated as empty text rather than failing.
            String text = article.getTitle(true) == null ? "" : article.getTitle(true).text;

            int lineCount;
            // A blank or whitespace-only title hides the title view and counts as zero lines, so
            // the summary gets all four.
            if (TextUtils.isEmpty(text.trim())) {
                lineCount = 0;
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                // Lays out the title with the view's own paint at textWidth to count wrapped
                // lines, then caps the count at four. A title wrapping to 3 lines keeps 3 lines
                // and leaves 1 for the summary. A title wrapping to 6 lines keeps 4 and leaves
                // none.
                StaticLayout layout = new StaticLayout(text, titleView.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
                lineCount = layout.getLineCount();
                lineCount = Math.min(4, lineCount);

                titleView.setMaxLines(lineCount);
            }

            if (summaryView != null) {
                // The summary gets whatever is left of the four lines. At zero lines it is hidden
                // and its text is cleared rather than set to the body.
                int maxLines = Math.max(0, 4 - lineCount);

                summaryView.setVisibility(maxLines <= 0 ? View.GONE : View.VISIBLE);
                summaryView.setMaxLines(maxLines);
                TextScaler.INSTANCE.applyBodyStyle(summaryView);
                summaryView.setText(maxLines > 0 ? article.getBodyText() : null);
            }
        }
    }

    @Override
    public final void measure(ArticleAction actions, @NonNull ViewportSizer binder, @NonNull ArticleImage image) {
        if (fullText) {
            StaticLayout layout = new StaticLayout(titleView.getText(), titleView.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            int lines = Math.min(titleView.getMaxLines(), layout.getLineCount());

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
            container.getLayoutParams().height = layout.getLineBottom(lines - 1) + layoutParams.height + layoutParams.bottomMargin;
        }

        super.measure(actions, binder, image);
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams(int width, ArticleImage image) {
        // Returns the container's current params unchanged, ignoring the width and image passed
        // in.
        return container.getLayoutParams();
    }
}
