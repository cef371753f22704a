package app.article5;

import com.evsanor.pressreader.android.core.layout.expunges.Expunge;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an issue layout: its 1-based number, names, size, zoom levels and the articles and
 * expunges placed on it.
 */
public class Page {
    public int pageNumber;
    public String pageName;
    public String sectionName;
    public IssueLayout layout;
    public IntRect rect;
    public int[] zoomScales;
    public List<Article> articles;
    public ArrayList<Expunge> expunges;

    public Page() {
    }

    public Page(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Page getNextPage() {
        return layout != null && layout.getPages() != null ? layout.getPage(pageNumber + 1) : null;
    }

    public Page getPreviousPage() {
        return layout != null && layout.getPages() != null ? layout.getPage(pageNumber - 1) : null;
    }

    public boolean hasNext() {
        return getNextPage() != null;
    }

    public boolean hasPrevious() {
        return getPreviousPage() != null;
    }

    /**
     * Asks the issue to download the page before this one first.
     */
    public void previous() {
        if (pageNumber > 1 && layout != null && layout.getIssue() != null) {
            layout.getIssue().setPriority(pageNumber - 1);
        }
    }

    @Override
    public String toString() {
        return "Page{" + pageNumber + ", " + pageName + ", " + sectionName + '}';
    }
}
