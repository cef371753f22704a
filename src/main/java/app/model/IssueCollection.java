/*
 * Describes a set of issue pages and dated items, built from an id, from a JSON item, or from a
 * Bookmark. Equality compares the issue and the set of page numbers, and setItems keeps itemIds in
 * step with items.
 */
package app.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Pages and items of an issue.
 */
public final class IssueCollection {
    public String id, issue;
    public String ownerAccountNumber;

    public Set<DatedItem> items;
    public HashSet itemIds;
    public Date date;

    public Service service;

    public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);

    public HashSet pageNumbers;
    public ArrayList<IssuePage> pages;

    public IssueCollection(String id, Service service) {
        this.id = id;
        this.service = service;
    }

    /**
     * Reads id, issue and the integer page numbers. With an empty pages array, pageNumbers stays
     * null, and such objects never compare equal, even to themselves.
     */
    public IssueCollection(JsonElement jsonItem) {
        JsonObject jsonObject = jsonItem.getAsJsonObject();
        id = jsonObject.get("id").getAsString();
        issue = jsonObject.get("issue").getAsString();

        // Parse bookmarked pages.
        JsonArray pages = jsonObject.get("pages").getAsJsonArray();
        if (pages.size() > 0) {
            pageNumbers = new HashSet();
            for (int i = 0; i < pages.size(); i++) {
                pageNumbers.add(pages.get(i).getAsInt());
            }
        }
    }

    /**
     * Shares the bookmark's own pageNumbers set and pages list rather than copying them, so
     * changes to one show in the other; issue stays null.
     */
    public IssueCollection(Bookmark bookmark, Service service) {
        this.id = bookmark.issueId;
        ownerAccountNumber = bookmark.ownerAccountNumber;
        pageNumbers = bookmark.pageNumbers;
        pages = bookmark.pages;
        this.service = service;
    }

    /**
     * Replaces items and rebuilds itemIds from scratch, so call it again after changing the set.
     */
    public final void setItems(Set<DatedItem> items) {
        this.items = items;
        itemIds = new HashSet(this.items.size());
        for (DatedItem item : items) {
            itemIds.add(item.itemId);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // issue may be null on either object; hashCode is not overridden, so hash-based sets
        // will not treat equal collections as the same.
        return obj instanceof IssueCollection &&
                (issue == null ? ((IssueCollection) obj).issue == null : issue.equals(((IssueCollection) obj).issue)) &&
                pageNumbers != null &&
                ((IssueCollection) obj).pageNumbers != null &&
                hasSamePages(((IssueCollection) obj).pageNumbers);
    }

    /**
     * Compares sets by size plus containment: {1, 2} matches {2, 1} but not {1, 3}.
     * this.pageNumbers must be non-null.
     */
    public final boolean hasSamePages(Set<Integer> pageNumbers) {
        return this.pageNumbers.size() == pageNumbers.size() && pageNumbers.containsAll(this.pageNumbers);
    }
}
