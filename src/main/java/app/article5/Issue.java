package app.article5;

import android.text.TextUtils;

import app.di2.AppComponent2;
import app.library2.LibraryItem;
import app.library2.MyLibraryCatalog;
import app.catalog.db.NewspaperCatalogDao;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;
import json.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The issue an article or a library entry belongs to: its id, publication cid, title, date and
 * language, and the downloaded library item when there is one. Documents and books extend it and
 * answer for their own kind.
 */
public class Issue {
    private static final String KEY_DATE_PATTERN = "yyyyMMdd";

    public String id;
    public String cid;
    public String title;
    public Date date;
    public String language;
    public String profileId;
    public LibraryItem libraryItem;

    public Issue() {
    }

    public Issue(String cid, String title) {
        this.cid = cid;
        this.title = title;
    }

    /** Reads an issue object of an article; keys come capitalised or in lower case. */
    public static Issue parse(JsonObject json) {
        Issue issue = new Issue(JsonUtils.firstString(json, null, "CID", "cid", "Cid"),
                JsonUtils.firstString(json, null, "Title", "title"));
        issue.id = JsonUtils.firstString(json, null, "Id", "id");
        issue.language = JsonUtils.firstString(json, null, "Language", "language");
        issue.profileId = JsonUtils.firstString(json, null, "ProfileId", "profileId");
        issue.date = parseDate(JsonUtils.firstString(json, null, "Date", "date", "IssueDate", "issueDate"));
        MyLibraryCatalog library = AppComponent2.getInstance().getDalraVan();
        if (issue.id != null && library != null) {
            issue.libraryItem = library.findItemById(issue.id);
        }
        return issue;
    }

    public static Issue fromJson(JsonObject json) {
        return parse(json);
    }

    /** The publication title of an issue key (publication cid, then the date as yyyyMMdd). */
    public static String extractTitle(String issueName) {
        if (issueName == null || issueName.length() < 4) {
            return issueName;
        }
        NewspaperCatalogDao catalog = AppComponent2.getInstance().getSettings();
        com.evsanor.pressreader.android.core.catalog.Issue publication = catalog != null
                ? catalog.findByCid(null, issueName.substring(0, 4)) : null;
        return publication != null ? publication.title : issueName;
    }

    /** The publication cid of an issue key: its first four characters. */
    public static String cidOf(String issueName) {
        return issueName == null || issueName.length() < 4 ? issueName : issueName.substring(0, 4);
    }

    /** The date of an issue key, or null when the key holds none. */
    public static Date extractDate(String issueName) {
        if (issueName == null || issueName.length() < 12) {
            return null;
        }
        return parseDate(issueName.substring(4, 12));
    }

    private static Date parseDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String digits = value.replace("-", "");
        try {
            return new SimpleDateFormat(KEY_DATE_PATTERN, Locale.US).parse(digits.length() >= 8 ? digits.substring(0, 8) : digits);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    /** The library's issue id when the issue is downloaded, else the id the server gave. */
    public String getIssueId() {
        return libraryItem != null ? libraryItem.getIssueId() : id;
    }

    public String getCid() {
        return cid;
    }

    public String getIdentifier() {
        return getCid();
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayTitle() {
        return getTitle();
    }

    public String getSubtitle() {
        return null;
    }

    public String getCaption() {
        return getTitle();
    }

    public Date getDate() {
        return date;
    }

    public Date getIssueDate() {
        return getDate();
    }

    public String formatDate(String pattern, Locale locale) {
        Date d = getDate();
        return d == null ? "" : new SimpleDateFormat(pattern, locale).format(d);
    }

    /** The issue key: publication cid, then the date as yyyyMMdd. */
    public String getIssueName() {
        String c = getCid();
        Date d = getDate();
        return c == null || d == null ? c : c + new SimpleDateFormat(KEY_DATE_PATTERN, Locale.US).format(d);
    }

    /** The catalog entry of the publication, when the catalog has it. */
    public com.evsanor.pressreader.android.core.catalog.Issue getPublication() {
        NewspaperCatalogDao catalog = AppComponent2.getInstance().getSettings();
        String c = getCid();
        return catalog != null && c != null ? catalog.findByCid(null, c) : null;
    }

    public String getSlug() {
        com.evsanor.pressreader.android.core.catalog.Issue publication = getPublication();
        return publication != null ? publication.getBaseCid() : getCid();
    }

    public LibraryItem getLibraryItem() {
        return libraryItem;
    }

    public LibraryItem getDocument() {
        return getLibraryItem();
    }

    /** The downloaded issue, whose files hold the mastheads. */
    public LibraryItem getLogoInfo() {
        return getLibraryItem();
    }

    public String getPdfPath() {
        LibraryItem item = getLibraryItem();
        return item != null && item.hasPdf() ? item.getPdfFile().getAbsolutePath() : null;
    }

    private MastheadInfo getMasthead() {
        com.evsanor.pressreader.android.core.catalog.Issue publication = getPublication();
        return publication != null ? publication.masthead : null;
    }

    public boolean hasDarkLogoUrl() {
        MastheadInfo masthead = getMasthead();
        return masthead != null && !TextUtils.isEmpty(masthead.whiteImageId);
    }

    public boolean hasLightLogoUrl() {
        MastheadInfo masthead = getMasthead();
        return masthead != null && !TextUtils.isEmpty(masthead.colorImageId);
    }

    /** The white masthead, shown on dark backgrounds, at the given width. */
    public String getDarkLogoUrl(int width) {
        return hasDarkLogoUrl() ? MastheadInfo.MastheadImageLoader.loadImage(getMasthead().whiteImageId, width).blockingGet() : null;
    }

    /** The colour masthead, shown on light backgrounds, at the given width. */
    public String getLightLogoUrl(int width) {
        return hasLightLogoUrl() ? MastheadInfo.MastheadImageLoader.loadImage(getMasthead().colorImageId, width).blockingGet() : null;
    }

    public int getPageCount() {
        LibraryItem item = getLibraryItem();
        return item != null ? item.getPagesCount() : 0;
    }

    public String getPageLabel(int pageNumber) {
        return String.valueOf(pageNumber);
    }

    public String getPageText(int pageNumber) {
        return getPageLabel(pageNumber);
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isDownloaded() {
        LibraryItem item = getLibraryItem();
        return item != null && item.isReadable();
    }

    /** Page images are answered by the documents and books that extend this class. */
    public String getImageUrl(Service service, int pageNumber) {
        return null;
    }

    public String getIconUrl(Service service, int pageNumber) {
        return null;
    }

    public String getImageLink(String path, Locale locale) {
        return null;
    }

    public String localize(String s, Locale locale) {
        return s;
    }
}
