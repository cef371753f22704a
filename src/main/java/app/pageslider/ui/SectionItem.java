/*
 * Describes one section of pages for the section list: a display label built from page p and the
 * page numbers the section covers.
 */
package app.pageslider.ui;

import android.text.TextUtils;

import app.article5.Page;
import app.di2.AppComponent2;
import com.evsanor.gazette.android.R;

public final class SectionItem {
    public final String label;
    public final int[] pageNumbers;

    public int width;
    public boolean selected;

    public Page page;

    public SectionItem(Page p, int[] pageNumbers) {
        page = p;
        this.pageNumbers = pageNumbers;

        // Example: page 5 with no page name and section "Sports" gives "5 Sports", or "Sports 5"
        // in a right-to-left layout. A section named "5" falls back to the page button string.
        String title = p.pageName;
        if (TextUtils.isEmpty(title))
            title = String.valueOf(p.number);

        String label = null;
        if (!TextUtils.isEmpty(p.sectionName) && !p.sectionName.equals(String.valueOf(p.number))) {
            label = p.sectionName;
        }
        if (label == null) {
            label = AppComponent2.getInstance().appContext.getString(R.string.btn_page);
        }
        if (p.layout.isRightToLeft()) {
            this.label = label + " " + title;
        } else {
            this.label = title + " " + label;
        }
    }

    public final boolean containsPage(Page p) {
        // Only the first and last entries are used, so pageNumbers must be non-empty and
        // ascending, and any number between them counts; {3, 4, 7} contains 5. A null page is
        // never contained.
        return p != null && p.number >= pageNumbers[0] && p.number <= pageNumbers[pageNumbers.length - 1];
    }

    @Override
    public final String toString() {
        return !TextUtils.isEmpty(label) ? label : super.toString();
    }
}
