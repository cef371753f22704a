package app.article5;

import com.evsanor.pressreader.android.core.layout.expunges.Expunge;

import android.database.Cursor;
import app.catalog.db.SqlHelper;
import app.library2.LibraryItem;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of an issue layout: its 1-based number, names, size, zoom levels and the articles and
 * expunges placed on it.
 */
public class Page {
    public int number;
    public String pageName;
    public String sectionName;
    public IssueLayout layout;
    public IntRect bounds;
    public app.library2.LibraryItem item;
    public int[] zoomScales;
    public List<Article> articles;
    public ArrayList<Expunge> expunges;
    public List<Link> links;
    public List<AdItem> ads;
    public boolean viewed;

    public Page() {
    }

    public Page(int pageNumber) {
        this.number = pageNumber;
    }

    public void markViewed() {
        viewed = true;
    }

    public Page getNextPage() {
        return layout != null && layout.getPages() != null ? layout.getPage(number + 1) : null;
    }

    public Page getPreviousPage() {
        return layout != null && layout.getPages() != null ? layout.getPage(number - 1) : null;
    }

    // The page views read these two as edge tests, as PageSlot answers them: true at the last
    // (first) page, where no page follows (precedes).
    public boolean hasNext() {
        return getNextPage() == null;
    }

    public boolean hasPrevious() {
        return getPreviousPage() == null;
    }

    public boolean isFirst() {
        return getPreviousPage() == null;
    }

    public boolean isLast() {
        return getNextPage() == null;
    }

    /**
     * In a double-page spread the cover stands alone and then pages pair up as (2, 3), (4, 5)...:
     * odd pages are on the right, and on the left when the issue reads right to left.
     */
    public boolean isRightPage() {
        boolean rightToLeft = layout != null && layout.isRightToLeft();
        return (number % 2 == 1) != rightToLeft;
    }

    /** The cover, and a last page of even number, have no partner in their spread. */
    public boolean isUnpaired() {
        return number == 1 || (isLast() && number % 2 == 0);
    }

    /**
     * Asks the issue to download the page before this one first.
     */
    public void previous() {
        if (number > 1 && layout != null && layout.getIssue() != null) {
            layout.getIssue().setPriority(number - 1);
        }
    }

    /** No spread comes before this page's spread: it is the first page, or the partner of a first page. */
    public boolean isFirstSpread() {
        Page prev = getPreviousPage();
        return prev == null || (isRightPage() && prev.isFirst() && !prev.isUnpaired());
    }

    /** The first article with a rect holding the point, in page units. */
    public Article findArticleAt(float x, float y) {
        if (articles != null) {
            for (Article article : articles) {
                for (Object o : article.rects) {
                    IntRect r = (IntRect) o;
                    if (x >= r.left && x <= r.left + r.width && y >= r.top && y <= r.top + r.height) {
                        return article;
                    }
                }
            }
        }
        return null;
    }

    /** The rect nearest the point (both at the given zoom); a rect holding the point is at distance 0. */
    public IntRect findNearestRect(Object view, List<IntRect> rects, float zoom, float x, float y) {
        IntRect nearest = null;
        float best = Float.MAX_VALUE;
        for (IntRect r : rects) {
            float dx = Math.max(0, Math.max(r.left * zoom - x, x - (r.left + r.width) * zoom));
            float dy = Math.max(0, Math.max(r.top * zoom - y, y - (r.top + r.height) * zoom));
            float d = dx * dx + dy * dy;
            if (d < best) {
                best = d;
                nearest = r;
            }
        }
        return nearest;
    }

    @Override
    public String toString() {
        return "Page{" + number + ", " + pageName + ", " + sectionName + '}';
    }

    /** The size of the item's first page as its stored pages give it, or null when none is stored. */
    public static IntRect getIntRect(LibraryItem item) {
        Cursor cursor = SqlHelper.rawQuery("SELECT width, height FROM pages WHERE my_library_item_id=? ORDER BY page_number LIMIT 1",
                new String[]{String.valueOf(item.libraryId)});
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? new IntRect(0, 0, cursor.getInt(0), cursor.getInt(1)) : null;
        } finally {
            cursor.close();
        }
    }
}
