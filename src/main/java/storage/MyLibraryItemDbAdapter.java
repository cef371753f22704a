/*
 * Static helpers that persist library items in the my_library_items table. toContentValues
 * flattens a LibraryItem into one column map, filling in absent dates and encoding booleans as 1
 * or 0. insertItem and updateItem write that full map, while updateDownloadDate, updateDimensions
 * and updateState touch only a few columns. Each writer fetches the writable database from the app
 * component on every call and addresses a row by ROWID, using the item's libraryId or a given id.
 * Failures are logged rather than thrown and are reported as -1, false or a silent return.
 */
package storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.catalog.db.SqlHelper;

import app.di2.AppComponent2;

import app.library2.LibraryItem;

import app.purchase2.EventBuilder;

import com.evsanor.pressreader.android.core.catalog.Issue;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class MyLibraryItemDbAdapter extends SqlHelper {
    /**
     * Each thread gets its own day-only formatter from initialValue on its first get, so threads
     * never share a formatter instance.
     */
    public static final ThreadLocal LOCAL_DATE_FORMAT = new ThreadLocal() {
        @Override
        public final Object initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };
    /**
     * One shared formatter for expiration timestamps, with a literal T and Z in the pattern.
     */
    public static final SimpleDateFormat EXPIRATION_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Every column is filled on each call, so updateItem rewrites the whole row, including the
     * dates recomputed below.
     */
    public static ContentValues toContentValues(LibraryItem libraryItem) {
        ContentValues cv = new ContentValues();
        cv.put("issue_id", libraryItem.getIssueId());
        cv.put("title", libraryItem.getTitle());
        cv.put("pages_count", libraryItem.getPagesCount());
        cv.put("enable_smart", libraryItem.enableSmart);
        cv.put("parent_name", libraryItem.description);
        cv.put("country", libraryItem.getCountry());
        cv.put("language", libraryItem.getBaseTitle());
        cv.put("state", libraryItem.getStateValue());
        // Joins pendingItems with newlines and no trailing separator: [a, b, c] becomes a\nb\nc, a
        // single item is stored as is, and an empty list stores an empty string.
        boolean first = true;
        final StringBuilder builder = new StringBuilder();
        for (final String rawIssueUrl : libraryItem.pendingItems) {
            if (first) {
                first = false;
            }
            else {
                builder.append('\n');
            }
            builder.append(rawIssueUrl);
        }
        cv.put("license_urls", builder.toString());
        cv.put("current_page_number", libraryItem.priority);
        cv.put("certificate", libraryItem.localPath);
        // Booleans are stored as the integer 1 for true and 0 for false, here and in every flag
        // column below.
        cv.put("advice", Integer.valueOf(libraryItem.isTrial ? 1 : 0));
        cv.put("is_right_to_left", Integer.valueOf(libraryItem.isOfflineEnabled() ? 1 : 0));
        cv.put("message_id", libraryItem.getMessageId());
        final SimpleDateFormat localDateFormat = (SimpleDateFormat) LOCAL_DATE_FORMAT.get();
        Date date;
        // A missing purchaseDate is stored as the current day, so rewriting an item that has none
        // moves its download_date to the day of the write.
        if (libraryItem.purchaseDate == null) {
            date = new Date();
        }
        else {
            date = libraryItem.purchaseDate;
        }
        cv.put("download_date", localDateFormat.format(date));
        final SimpleDateFormat expirationDateFormat = EXPIRATION_DATE_FORMAT;
        Date date2;
        // Without an expirationDate the row gets a fixed far-future date. Only year, month and day
        // are set, so the time part comes from the moment of the call.
        if (libraryItem.expirationDate != null) {
            date2 = libraryItem.expirationDate;
        }
        else {
            final Calendar instance = Calendar.getInstance();
            instance.set(2100, 0, 1);
            date2 = instance.getTime();
        }
        // Expiration keeps the full time down to milliseconds, unlike the day-only download_date.
        cv.put("expiration_date", expirationDateFormat.format(date2));
        cv.put("prevent_cleanup", Integer.valueOf(libraryItem.isSyncPending ? 1 : 0));
        cv.put("service_name", libraryItem.getServiceName());
        cv.put("sound_disabled", libraryItem.sequence);
        cv.put("layout_version", libraryItem.issueNumber);
        cv.put("language_support", libraryItem.radioMode);
        cv.put("is_opened", Integer.valueOf(libraryItem.isQueuedForUpdate() ? 1 : 0));
        cv.put("is_smartflow_disabled", Integer.valueOf(libraryItem.isSynced ? 1 : 0));
        cv.put("is_bookmarks_restricted", Integer.valueOf(libraryItem.isHighlighted ? 1 : 0));
        cv.put("is_page_printing_disabled", Integer.valueOf(libraryItem.isFullDownload ? 1 : 0));
        cv.put("is_article_printing_disabled", Integer.valueOf(libraryItem.isPreview ? 1 : 0));
        cv.put("is_comments_disabled", Integer.valueOf(libraryItem.isPremium ? 1 : 0));
        cv.put("is_article_email_sharing_disabled", Integer.valueOf(libraryItem.isLocked ? 1 : 0));
        cv.put("is_diggit_disabled", Integer.valueOf(libraryItem.isFavorite ? 1 : 0));
        cv.put("is_delicious_disabled", Integer.valueOf(libraryItem.isNew ? 1 : 0));
        cv.put("is_facebook_disabled", Integer.valueOf(libraryItem.isBookmarked ? 1 : 0));
        cv.put("is_twitter_disabled", Integer.valueOf(libraryItem.isSubscribed ? 1 : 0));
        cv.put("is_livejournal_disabled", Integer.valueOf(libraryItem.isPurchased ? 1 : 0));
        cv.put("is_wordpress_disabled", Integer.valueOf(libraryItem.isDeleted ? 1 : 0));
        cv.put("is_evernote_disabled", Integer.valueOf(libraryItem.isSelected ? 1 : 0));
        cv.put("is_instapaper_disabled", Integer.valueOf(libraryItem.isDirty ? 1 : 0));
        cv.put("is_onenote_disabled", Integer.valueOf(libraryItem.isArchived ? 1 : 0));
        cv.put("is_translation_disabled", Integer.valueOf(libraryItem.isReadOnly ? 1 : 0));
        cv.put("is_translation_disabled_by_publisher", Integer.valueOf(libraryItem.isLoaded ? 1 : 0));
        cv.put("is_copy_article_disabled", Integer.valueOf(libraryItem.isPinned ? 1 : 0));
        cv.put("is_vote_disabled", Integer.valueOf(libraryItem.isLikesHidden ? 1 : 0));
        cv.put("enc_type", libraryItem.state);
        // Written as 0 on every call, whatever the item's state.
        cv.put("is_tracked", Integer.valueOf(0));
        cv.put("parent_cid", libraryItem.sourceUrl);
        cv.put("supplement_name", libraryItem.tagName);
        cv.put("background_color", libraryItem.bookmarkIndex);
        cv.put("width", libraryItem.getPageWidth());
        cv.put("height", libraryItem.getPageHeight());
        cv.put("message_date", libraryItem.lastAccessTime);
        cv.put("expunge_version", libraryItem.expungeVersion);
        cv.put("sent_time", libraryItem.downloadedBytes);
        // Stores the content type's ordinal, or SQL NULL when there is none; reordering the
        // Issue.ContentType constants would change what the stored numbers mean.
        final Issue.ContentType catalogEntry = libraryItem.catalogEntry;
        Integer value;
        if (catalogEntry == null) {
            value = null;
        }
        else {
            value = catalogEntry.ordinal();
        }
        cv.put("mylibrary_type", value);
        cv.put("schedule", libraryItem.schedule);
        cv.put("disable_feature1", libraryItem.maxZoom);
        cv.put("additional_raw_data", libraryItem.sortKey);
        cv.put("is_sample_content", Integer.valueOf(libraryItem.isAutoRenew ? 1 : 0));
        cv.put("renew_error", Integer.valueOf(libraryItem.isOpened ? 1 : 0));
        String value2;
        // Stores the cache directory as an absolute path, or NULL when there is none.
        if (libraryItem.cacheRoot == null) {
            value2 = null;
        }
        else {
            value2 = libraryItem.cacheRoot.getAbsolutePath();
        }
        cv.put("base_dir", value2);
        return cv;
    }

    /**
     * Removes the row whose ROWID equals libraryId. A null database makes this a no-op, and any
     * failure is logged without telling the caller.
     */
    public static void deleteItem(final LibraryItem libraryItem) {
        final SQLiteDatabase writableDatabase = AppComponent2.getInstance().getDataStorageHelper().getWritableDatabase();
        if (writableDatabase == null) {
            return;
        }
        try {
            writableDatabase.delete("my_library_items", "ROWID = " + libraryItem.libraryId, null);
        }
        catch (final SQLiteException ex) {
            final Logger.Tree sink = Logger.sink;
            // A SQLiteException gets a tagged warning that names the item id; other exceptions go
            // to the generic logger.
            sink.warn(EventBuilder.buildMessage(sink, "MyLibraryItemDbAdapter", "Deleting my library item with id = ").append(libraryItem.libraryId).append(" from DB failed - ").append(ex.getMessage()).toString());
        }
        catch (final Exception ex2) {
            Logger.log(ex2);
        }
    }

    /**
     * Returns the new row id from insert, or -1 when the database is unavailable or an exception
     * is caught (insert itself also returns -1 on error).
     */
    public static long insertItem(final LibraryItem libraryItem) {
        final ContentValues contentValues = toContentValues(libraryItem);
        final SQLiteDatabase writableDatabase = AppComponent2.getInstance().getDataStorageHelper().getWritableDatabase();
        if (writableDatabase == null) {
            return -1L;
        }
        try {
            return writableDatabase.insert("my_library_items", null, contentValues);
        }
        catch (final SQLiteException ex) {
            final Logger.Tree sink = Logger.sink;
            sink.setTag("MyLibraryItemDbAdapter");
            sink.warn("Inserting my library item into DB failed - %s", ex.getMessage());
            return -1L;
        }
        catch (final Exception ex2) {
            Logger.log(ex2);
            return -1L;
        }
    }

    /**
     * Rewrites every column of the row matching libraryId. Returns false when the database is
     * missing or an exception is caught, and otherwise whether update's result differs from -1.
     */
    public static boolean updateItem(final LibraryItem libraryItem) {
        final ContentValues contentValues = toContentValues(libraryItem);
        final SQLiteDatabase writableDatabase = AppComponent2.getInstance().getDataStorageHelper().getWritableDatabase();
        if (writableDatabase == null) {
            return false;
        }
        try {
            return writableDatabase.update("my_library_items", contentValues, "ROWID = " + libraryItem.libraryId, null) != -1;
        }
        catch (SQLiteException ex) {
            final Logger.Tree sink = Logger.sink;
            sink.warn(EventBuilder.buildMessage(sink, "MyLibraryItemDbAdapter", "Updating my library item with id = ").append(libraryItem.libraryId).append(" in DB failed - ").append(ex.getMessage()).toString());
            return false;
        }
        catch (Exception ex2) {
            Logger.log(ex2);
            return false;
        }
    }

    /**
     * Changes only download_date, formatting purchaseDate directly, without the current-day
     * fallback that toContentValues applies.
     */
    public static void updateDownloadDate(LibraryItem libraryItem) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("download_date", ((SimpleDateFormat)LOCAL_DATE_FORMAT.get()).format(libraryItem.purchaseDate));
        final SQLiteDatabase writableDatabase = AppComponent2.getInstance().getDataStorageHelper().getWritableDatabase();
        if (writableDatabase == null) {
            return;
        }
        try {
            writableDatabase.update("my_library_items", contentValues, "ROWID = " + libraryItem.libraryId, null);
        }
        catch (SQLiteException ex) {
            final Logger.Tree sink = Logger.sink;
            sink.warn(EventBuilder.buildMessage(sink, "MyLibraryItemDbAdapter", "Updating my library item with id = ").append(libraryItem.libraryId).append(" in DB failed - ").append(ex.getMessage()).toString());
        }
        catch (Exception ex2) {
            Logger.log(ex2);
        }
    }

    /**
     * Writes only width and height. The whole database call sits inside one catch of Throwable, so
     * any failure, including an unavailable database, is logged and returns false.
     */
    public static boolean updateDimensions(final LibraryItem libraryItem) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("width", libraryItem.getPageWidth());
        contentValues.put("height", libraryItem.getPageHeight());
        try {
            return AppComponent2.getInstance().getDataStorageHelper().getWritableDatabase().update("my_library_items", contentValues, "ROWID = " + libraryItem.libraryId, null) != -1;
        }
        catch (Throwable t) {
            Logger.log(t);
            return false;
        }
    }

    /**
     * Sets state to n2 on the row whose ROWID is n, for callers that have only the id. Returns
     * false on a missing database or a caught exception.
     */
    public static boolean updateState(final long n, final int n2) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("state", n2);
        final SQLiteDatabase writableDatabase = AppComponent2.getInstance().getDataStorageHelper().getWritableDatabase();
        if (writableDatabase == null) {
            return false;
        }
        try {
            return writableDatabase.update("my_library_items", contentValues, "ROWID = " + n, null) != -1;
        }
        catch (SQLiteException ex) {
            final Logger.Tree sink = Logger.sink;
            sink.setTag("MyLibraryItemDbAdapter");
            sink.warn("Updating my library item with id = " + n + " in DB failed - " + ex.getMessage());
            return false;
        }
        catch (Exception ex2) {
            Logger.log(ex2);
            return false;
        }
    }
}
