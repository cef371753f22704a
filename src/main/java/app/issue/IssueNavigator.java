package app.issue;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;

import logging.Logger;

/**
 * Navigation state over the sections and pages of an issue.
 */
public final class IssueNavigator implements Navigation {
    /**
     * All state is public and mutable, so callers change indices directly without bounds checks.
     */
    public String key;
    public Service service;
    public String title;
    public String subtitle;

    public final ArrayList<ArticleGroup> sections = new ArrayList<>();
    public final SparseArray<IssuePage> articles = new SparseArray<>();

    public int pageIndex = 0;
    /**
     * Indices start at the first page of the first section.
     */
    public int sectionIndex = 0;

    public final ArrayList bookmarks = new ArrayList<>();

    /**
     * Gets page content for given indices.
     *
     * @param sectionIndex Section index.
     * @param pageIndex    Page index.
     * @return Page content, or null if an index is out of range.
     */
    public final Article getPage(int sectionIndex, int pageIndex) {
        try {
            ArrayList<Article> pages = sections.get(sectionIndex).getArticles();
            return pages.get(pageIndex);
        } catch (IndexOutOfBoundsException e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Gets the last page index in given section.
     *
     * @param sectionIndex Section index.
     * @return Last index.
     */
    public final int getLastPageIndex(int sectionIndex) {
        // Gives -1 for an empty section, and throws for a section index out of range, unlike
        // getPage.
        return sections.get(sectionIndex).getArticles().size() - 1;
    }

    /**
     * Gets content for current indices.
     * @return Page content.
     */
    public final Article getCurrentPage() {
        // Null when the current indices point outside the loaded sections.
        return getPage(sectionIndex, pageIndex);
    }


    /**
     * Gets last section's index.
     * @return Last section index.
     */
    public final int getLastSectionIndex() {
        // Gives -1 when no sections are loaded.
        return sections.size() - 1;
    }
}
