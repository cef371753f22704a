/*
 * Holds the one or two pages of a slider spread and their measured widths. totalWidth adds the
 * shared padding and the slot's gap, e.g. 300 + 280 + 16 + 8 = 604.
 */
package app.pageslider.ui;

import app.article5.Page;
import app.di2.AppComponent2;
import com.evsanor.gazette.android.R;

public final class PageSlot {
    public static final int padding = AppComponent2.getInstance().appContext.getResources().getDimensionPixelSize(R.dimen.slider_item_padding);

    public Page leftPage, rightPage;
    public int gap, leftWidth, rightWidth;

    public PageSlot() {
    }

    public final int totalWidth() {
        return leftWidth + rightWidth + padding + gap;
    }
}
