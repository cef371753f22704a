/*
 * Holds an item id, title and creation date text, parses the date lazily, and joins the titles of
 * several items into one string.
 */
package app.model;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import json.JsonUtils;
import logging.Logger;

/**
 * Item with an id and a creation date.
 */
@SuppressWarnings("WeakerAccess")
public final class DatedItem {
    /**
     * One shared static format, yyyy-MM-dd in the US locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public String itemId;
    public String createdDateText;
    public Date date;
    public String title;

    public DatedItem(JsonObject jsonItem) {
        this.itemId = JsonUtils.optString(jsonItem, "id");
        this.createdDateText = JsonUtils.optString(jsonItem, "createdDate");
    }

    /**
     * Parses once and caches the result; missing or unparsable text logs the error and caches the
     * current time instead.
     */
    public final Date getDate() {
        if (date == null) {
            try {
                date = dateFormat.parse(createdDateText);
            } catch (Exception e) {
                Logger.error(e);
                date = new Date();
            }
        }
        return date;
    }

    /**
     * Example: titles A and B from items with ids 1 and 2, plus a channel item, give A, B; no
     * items give an empty string.
     */
    public static String joinTitles(Collection<DatedItem> items) {
        String titles = "";
        for (DatedItem item : items) {
            // Skip channel entries.
            if (item.itemId.equals("channel")) {
                continue;
            }
            titles += item.title + ", ";
        }
        titles = titles.trim();
        if (titles.endsWith(",")) {
            titles = titles.substring(0, titles.length() - 1);
        }
        return titles;
    }
}
