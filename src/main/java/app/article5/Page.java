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

    public boolean hasNext() {
        return getNextPage() != null;
    }

    public boolean hasPrevious() {
        return getPreviousPage() != null;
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
