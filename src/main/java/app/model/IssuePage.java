/*
 * Holds one issue page's size, number, identifiers and formatted dates parsed from JSON. It
 * derives scaled dimensions in which every page except page 1 is fitted to a width of 480.
 */
package app.model;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.render.DimensionUtils;
import json.JsonUtils;
import logging.Logger;

/**
 * Issue page model class
 */
@SuppressWarnings("WeakerAccess")
public final class IssuePage {
    public static SimpleDateFormat issueDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

    public int pageNumber = 1, issueVersion, width, sampledWidth, height, scaledWidth;
    public String cid, publicationName, issueDateKey, displayDate, ticket;

    /**
     * Page 1 keeps its height; other pages scale it to width 480. Example: width 960 and height
     * 1200 on page 2 give 600.
     */
    public final int getScaledHeight() {
        int scaledHeight = height;
        if (pageNumber != 1) {
            scaledHeight = (int) ((pageNumber != 1 ? 480 : width) * 1.0f / width * height);
        }
        return scaledHeight;
    }

    public IssuePage() {
    }

    public IssuePage(JsonObject jsonPage) {
        width = JsonUtils.getInt(jsonPage, "PageWidth".toLowerCase(), 0);
        height = JsonUtils.getInt(jsonPage, "PageHeight".toLowerCase(), 0);
        // Defaults to 0 when absent, which getScaledHeight treats like any page other than 1.
        pageNumber = JsonUtils.getInt(jsonPage, "PageNumber".toLowerCase(), 0);
        cid = JsonUtils.getString(jsonPage, "CID");
        publicationName = JsonUtils.getString(jsonPage, "PublicationName");
        // A missing or malformed IssueDate is logged, leaving issueDateKey and displayDate null.
        try {
            Date issueDate = issueDateFormat.parse(JsonUtils.getString(jsonPage, "IssueDate"));
            issueDateKey = compactDateFormat.format(issueDate);
            displayDate = displayDateFormat.format(issueDate);
        } catch (Exception e) {
            Logger.error(e);
        }
        issueVersion = JsonUtils.getInt(jsonPage, "IssueVersion".toLowerCase(), 0);
        ticket = JsonUtils.getString(jsonPage, "Ticket");
        // sampledWidth is 480 converted by DimensionUtils.toPixels, or the page's own width for
        // page 1.
        if (pageNumber != 1) {
            sampledWidth = DimensionUtils.toPixels(480);
        } else {
            sampledWidth = DimensionUtils.toPixels(this.width);
        }
        // Computed after sampledWidth, which it divides by, and uses the scaled height.
        scaledWidth = (int) (1f * this.width / sampledWidth * getScaledHeight());
    }
}
