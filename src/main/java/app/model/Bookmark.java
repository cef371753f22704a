/*
 * Parses a bookmark JSON object into its page list, page-number set, tallest page height, first
 * page CID and owner profile fields, looking keys up by their lowercase names.
 */
package app.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import json.JsonUtils;

/**
 * Bookmark model class
 */
@SuppressWarnings("WeakerAccess")
public final class Bookmark {
    public String bookmarkId, issueId;
    public ArrayList<IssuePage> pages;
    public LinkedHashSet<Integer> pageNumbers;
    public int maxPageHeight;
    public String ownerNickname, ownerAccountNumber, ownerPhotoUrl, firstPageCid;

    public Bookmark(JsonObject jsonBookmark, String issueId) {

        // Falls back to the issue id when no bookmark id is present.
        this.bookmarkId = JsonUtils.getStringOrDefault(jsonBookmark, "BookmarkId".toLowerCase(), issueId);
        this.issueId = issueId;

        // Parse bookmarked pages.
        JsonArray pagesJson = JsonUtils.getElement(jsonBookmark, "Pages".toLowerCase()).getAsJsonArray();
        int pageCount = pagesJson.size();
        // With no pages, pages, pageNumbers and firstPageCid stay null and maxPageHeight stays 0.
        if (pageCount > 0) {
            pages = new ArrayList<>(pageCount);
            pageNumbers = new LinkedHashSet<>(pageCount);
            for (int i = 0; i < pageCount; i++) {
                IssuePage page = new IssuePage(pagesJson.get(i).getAsJsonObject());
                pages.add(page);
                // The LinkedHashSet keeps first-seen order and drops repeated numbers, so it can
                // hold fewer entries than pages.
                pageNumbers.add(page.pageNumber);
            }

            // Store max page height.
            maxPageHeight = 0;
            // Keeps the largest height among all pages, whatever their order.
            for (IssuePage page : pages) {
                // Example: heights 1200, 1500, 1400 leave 1500.
                if (page.height > maxPageHeight) {
                    maxPageHeight = page.height;
                }
            }
            // Taken from the first page in JSON order, not from the lowest page number.
            firstPageCid = pages.get(0).cid;
        }

        // Parse owner info.
        JsonObject ownerProfileJson = JsonUtils.getElement(jsonBookmark, "Owner".toLowerCase()).getAsJsonObject();
        ownerNickname = JsonUtils.getElement(ownerProfileJson, "Nickname".toLowerCase()).getAsString();
        ownerPhotoUrl = JsonUtils.getElement(ownerProfileJson, "PhotoUrl".toLowerCase()).getAsString();
        ownerAccountNumber = JsonUtils.getElement(ownerProfileJson, "EnAccountNumber".toLowerCase()).getAsString();
    }
}
