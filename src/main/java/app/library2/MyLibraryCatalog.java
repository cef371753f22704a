/*
 * Keeps the in-memory list of library items, backed by the my_library_items table, and brings it
 * in line with the server. The list is loaded lazily on first access, guarded by a shared
 * read/write lock, and searched by content id, issue id, id prefix, id plus date, or row id. A
 * sync sends unreported open statistics with a get-messages request, parses the returned messages
 * into new and updated items, and merges them into the database and the list. After changes,
 * pruneItems drops trial, expired and surplus items. LibraryChangedEvent is posted on the EventBus
 * so listeners can refresh.
 */
package app.library2;

import android.database.Cursor;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.TaskExecutor;
import com.evsanor.pressreader.android.core.catalog.Issue;

import app.api.AdPlasticBagApi;
import app.api.NdRequest;
import app.article5.IntRect;
import app.article5.Page;
import app.auth.CodeTextListener;
import app.auth.DateTextListener;
import app.auth.DescriptionTextListener;
import app.auth.FlagTextListener;
import app.auth.PageCountTextListener;
import app.auth.SubtitleTextListener;
import app.auth.TextListener;
import app.auth.TitleTextListener;
import app.catalog.db.SqlHelper;
import app.di2.AppComponent2;
import app.document.LibraryDocumentItem;
import app.library.DescendingIdComparator;
import logging.Logger;
import app.mylibrary.book.MyLibraryBook;
import app.rx2.EventBus;
import app.ui4.AccessPermissions;
import app.ui4.Holder;
import util.DateFormats;
import advertisement.XmlIssueInfo;
import storage.MyLibraryItemDbAdapter;
import storage.MyLibraryStatsDbAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class MyLibraryCatalog {
    /**
     * Static, so every catalog instance shares one lock. Readers take the read lock while scanning
     * items, and code that adds or removes entries takes the write lock. The lazy load in getItems
     * synchronizes on this object's monitor, which is separate from both of its locks.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /** Set while a background sync refreshes every service, so a second sync does not start. */
    public static volatile boolean isSyncing;
    /**
     * Stays null until getItems first loads it from the database. getItems hands this live list to
     * callers, so any mutation must hold the write lock.
     */
    public volatile ArrayList<LibraryItem> items;

    public static volatile boolean initialized;
    public ServiceManager owner;
    /**
     * SimpleDateFormat is not thread-safe, so findByIdAndDate synchronizes on this instance while
     * formatting. The pattern turns a date into eight digits: year, month, then day.
     */
    public final SimpleDateFormat issueDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public MyLibraryCatalog(ServiceManager owner) {
        this.owner = owner;
    }

    /**
     * Compares content ids with case-sensitive equals. A null or empty cid returns an empty list
     * without taking the lock. The result is a new list, so callers may change it freely.
     */
    public final List<LibraryItem> getItemsByCid(String cid) {
        ArrayList<LibraryItem> itemsByCid = new ArrayList<LibraryItem>();
        if (!TextUtils.isEmpty(cid)) {
            lock.readLock().lock();
            try {
                for (LibraryItem item : getItems()) {
                    if (item.getCid().equals(cid))
                        itemsByCid.add(item);
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        return itemsByCid;
    }

    /**
     * Matches the whole issue id, ignoring case, and returns the first match in list order. A null
     * id never matches, because equalsIgnoreCase(null) is false, so it returns null.
     */
    public final LibraryItem findItemById(String id) {
        lock.readLock().lock();
        try {
            for (LibraryItem item : getItems()) {
                if (item.getIssueId().equalsIgnoreCase(id)) {
                    return item;
                }
            }

        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /**
     * Builds a case-insensitive prefix from the id followed by the date in yyyyMMdd form. It
     * returns the first item whose issue id starts with that prefix. For id "abc" the prefix is
     * "abc" plus the eight date digits, and any longer issue id starting with it matches. It
     * returns null if the id is empty or the date is null.
     */
    public final LibraryItem findByIdAndDate(String id, Date date) {
        if (!TextUtils.isEmpty(id) && date != null) {
            lock.readLock().lock();
            try {
                String pureId;
                synchronized (issueDateFormat) {
                    pureId = id + issueDateFormat.format(date);
                }
                pureId = pureId.toLowerCase();
                for (LibraryItem item : getItems()) {
                    if (item.getIssueId().toLowerCase().startsWith(pureId))
                        return item;
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        return null;
    }

    /**
     * Scans a snapshot from getItemsCopy, so no lock is held during the loop. Null entries are
     * skipped. Matches on libraryId, the database row id set when the item is loaded or inserted.
     */
    public final LibraryItem findByRowId(long id) {
        for (LibraryItem i : getItemsCopy()) {
            if (i != null && i.libraryId == id) {
                return i;
            }
        }
        return null;
    }

    /**
     * This prefix match is case-sensitive and returns the first hit in list order. The sync merge
     * relies on it to find an existing item sharing the first twelve characters of an incoming
     * issue id.
     */
    public final LibraryItem findByIdPrefix(String id) {
        lock.readLock().lock();
        try {
            for (LibraryItem item : getItems()) {
                if (item.getIssueId().startsWith(id)) {
                    return item;
                }
            }

        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /**
     * If the list has not been loaded yet, the item is not stored. Even then, the change event is
     * still posted when batch is false. Callers adding many items pass batch=true and post one
     * event themselves.
     */
    public final void addItem(LibraryItem item, boolean batch) {
        lock.writeLock().lock();
        try {
            if (this.items != null) {
                this.items.add(item);
            }
        } finally {
            lock.writeLock().unlock();
        }
        // The event is posted after the write lock is released, so listeners that read the catalog
        // do not block on it.
        if (!batch) {
            EventBus.instance.post(new LibraryChangedEvent());
        }
    }

    /**
     * Mirrors addItem. Removal uses the list's equals-based remove, so only the first equal entry
     * goes.
     */
    public final void removeItem(LibraryItem item, boolean batch) {
        lock.writeLock().lock();
        try {
            if (this.items != null) {
                this.items.remove(item);
            }
        } finally {
            lock.writeLock().unlock();
        }
        if (!batch)
            EventBus.instance.post(new LibraryChangedEvent());
    }

    /**
     * Returns a detached snapshot taken under the read lock, and an empty list when nothing is
     * loaded. Callers can iterate it while other threads change the catalog.
     */
    public final List<LibraryItem> getItemsCopy() {
        lock.readLock().lock();
        try {
            List<LibraryItem> items = getItems();
            if (items == null) {
                items = new ArrayList<LibraryItem>(0);
            }
            return new ArrayList<LibraryItem>(items);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Double-checked lazy load: the outer null test avoids the monitor once loaded, and the inner
     * test stops two threads from both loading. loadFromDatabase assigns items only when the query
     * returns a cursor. If it does not, items stays null, and the next call tries again and
     * schedules another background refresh.
     */
    public final List<LibraryItem> getItems() {
        if (items == null) {
            synchronized (lock) {
                if (items == null) {
                    loadFromDatabase();
                    // Schedules pruning and stats cleanup on the task executor, so this first
                    // access does not wait for them.
                    refreshInBackground();
                }
            }
        }
        return items;
    }

    /**
     * Runs a full sync with throwaway result lists and notifications not batched. The download
     * controller is started if anything changed.
     */
    public final synchronized boolean sync(Service service) {
        return syncWithServerAndApply(service, new ArrayList<LibraryItem>(), new ArrayList<LibraryItem>(), false);
    }

    /**
     * Synchronized on this catalog, so only one sync runs at a time; sync reaches it through the
     * same reentrant monitor. The caller's newItems and updatedItems lists are filled by the
     * response listeners and then merged. It returns false only when sending or parsing the
     * request throws. Even then, any items already collected are still merged.
     */
    public final synchronized boolean syncWithServerAndApply(Service service, List<LibraryItem> newItems, List<LibraryItem> updatedItems, boolean batchNotifications) {

        boolean success = true;

        // This single Holder is shared by the message start listener and every child-element
        // listener, so each parsed field lands on the item currently being built.
        final Holder inserted = new Holder();

        final ArrayList<LibraryItem> purchased = new ArrayList<LibraryItem>();
        // Maps each random guid sent in the report to its issue id, so the report-result listener
        // can tie answers back to stats rows.
        final HashMap<UUID, String> reported = new HashMap<UUID, String>();
        NdRequest issuesRequest = new NdRequest("get-messages", false);

        StringBuilder statsReport = new StringBuilder();
        // Selects only open events not yet reported (reported=0). Each becomes an open element
        // inside a print-reports block.
        Cursor statsCursor = SqlHelper.query(AppComponent2.getInstance().getDataStorageHelper().getDatabase(), "my_library_stats",
                new String[]{
                        "issue_id",
                        "open_time"
                }, "reported=0", null, null);
        try {
            // When there are no unreported rows, no print-reports block is written, but the
            // thumbnail width below is still appended.
            if (statsCursor != null && statsCursor.getCount() > 0) {
                statsReport.append("<print-reports>");
                int issueIdIndex = statsCursor.getColumnIndex("issue_id");
                int openTimeIndex = statsCursor.getColumnIndex("open_time");

                while (statsCursor.moveToNext()) {
                    String issueId = statsCursor.getString(issueIdIndex);
                    String openTime = statsCursor.getString(openTimeIndex);
                    UUID uuid = UUID.randomUUID();
                    reported.put(uuid, issueId);
                    statsReport.append(String.format("<open guid=\"%s\" issueid=\"%s\" datetime=\"%s\" />", uuid, issueId, openTime));

                }
                statsReport.append("</print-reports>");
            }
        } finally {
            if (statsCursor != null)
                statsCursor.close();
        }

        statsReport.append("<thumbnail-width>768</thumbnail-width>");
        issuesRequest.extraXml = statsReport.toString();

        // The listener gets the guid-to-issue map built above for each open element under
        // open-reports-result.
        issuesRequest.responseElement.getChild("open-reports-result").getChild("open").setStartElementListener(new LibraryStatsReportListener(this, reported));

        Holder itemDate = new Holder();
        // The Holder starts at the current time and goes to the message start listener with the
        // date format below.
        itemDate.value = System.currentTimeMillis();
        final SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);

        final Element message = issuesRequest.responseElement.getChild("message");
        // The start listener gets the caller's newItems and updatedItems, the shared Holder, and
        // the purchased list, which it fills while the response is parsed.
        message.setStartElementListener(new IssueListStartListener(itemDate, newItems, inserted, purchased, updatedItems, date, service));

        // Each child element of a message gets its own end-text listener, all writing into the
        // shared Holder. Adding a new server field means adding a line here and a matching column
        // read in loadFromDatabase.
        message.getChild("issue-id").setEndTextElementListener(new SetJAndHashListener(inserted));
        message.getChild("title").setEndTextElementListener(new TitleTextListener(inserted, 1));
        message.getChild("pages").setEndTextElementListener(new PageCountTextListener(inserted, 1));
        message.getChild("enable-smart").setEndTextElementListener(new FlagTextListener(inserted, 1));
        message.getChild("parent-name").setEndTextElementListener(new TextListener(inserted, 1));
        message.getChild("supplement-name").setEndTextElementListener(new SubtitleTextListener(inserted, 1));
        message.getChild("parent-cid").setEndTextElementListener(new DescriptionTextListener(inserted, 1));
        message.getChild("country").setEndTextElementListener(new CodeTextListener(inserted, 1));
        message.getChild("language").setEndTextElementListener(new StripWhitespaceListener(inserted));
        message.getChild("sound-disabled").setEndTextElementListener(new TextElementListener2(inserted, 0));
        message.getChild("smartflow-disabled").setEndTextElementListener(new SyncedFlagListener(inserted));
        message.getChild("bookmarks-restricted").setEndTextElementListener(new HighlightedFlagListener(inserted));
        message.getChild("page-printing-disabled").setEndTextElementListener(new FullDownloadFlagListener(inserted));
        message.getChild("article-printing-disabled").setEndTextElementListener(new PreviewFlagListener(inserted));
        message.getChild("comments-disabled").setEndTextElementListener(new ResultListener(inserted, 0));
        message.getChild("article-email-sharing-disabled").setEndTextElementListener(new LockedFlagListener(inserted));
        message.getChild("diggit-disabled").setEndTextElementListener(new ArchiveFlagListener(inserted));
        message.getChild("delicious-disabled").setEndTextElementListener(new NewFlagListener(inserted));
        message.getChild("facebook-disabled").setEndTextElementListener(new BookmarkedFlagListener(inserted));
        message.getChild("twitter-disabled").setEndTextElementListener(new SubscribedFlagListener(inserted));
        message.getChild("livejournal-disabled").setEndTextElementListener(new PurchasedFlagListener(inserted));
        message.getChild("wordpress-disabled").setEndTextElementListener(new DeletedFlagListener(inserted));
        message.getChild("evernote-disabled").setEndTextElementListener(new SelectedFlagListener(inserted));
        message.getChild("instapaper-disabled").setEndTextElementListener(new DirtyFlagListener(inserted));
        message.getChild("onenote-disabled").setEndTextElementListener(new ArchivedFlagListener(inserted));
        message.getChild("translation-disabled").setEndTextElementListener(new KeyFlagListener(inserted));
        message.getChild("translation-disabled-by-publisher").setEndTextElementListener(new LockFlagListener(inserted));
        message.getChild("copy-article-disabled").setEndTextElementListener(new MarkFlagListener(inserted));
        message.getChild("vote").setEndTextElementListener(new LikesHiddenListener(inserted));
        message.getChild("get-license-url3").setEndTextElementListener(new ThumbnailUrlListener(inserted, service));
        message.getChild("expiration-date").setEndTextElementListener(new DateTextListener(inserted, 1));

        try {
            // This call runs the parse, so newItems, updatedItems and purchased are filled by the
            // time it returns.
            issuesRequest.sendRequestDefault(service, null);

            if (!purchased.isEmpty()) {
                // The task gets its own copy because purchased is cleared just after this block,
                // while the task may still be running.
                List<LibraryItem> consumedTrialItems = new ArrayList<LibraryItem>(purchased);
                TaskExecutor.instance.execute(new ServiceSyncTask(service, consumedTrialItems));
            }
        } catch (Throwable e) {
            Logger.error(e);
            success = false;
        }

        purchased.clear();
        boolean dataChanged = false;

        if (!newItems.isEmpty()) {
            dataChanged = true;
            // Sorted with DescendingIdComparator before merging. With several items sharing a
            // 12-character prefix, the order decides which one findByIdPrefix meets first.
            Collections.sort(newItems, new DescendingIdComparator<>());

            // the list size is read on every pass
            for (int i = 0; i < newItems.size(); i++) {
                final LibraryItem newItem = newItems.get(i);


                // Copies content type, schedule and two display values from the settings entry for
                // this content id. A non-positive position becomes 0.
                Issue issue = AppComponent2.getInstance().getSettings().findByCid(service, newItem.getCid());

                if (issue != null) {
                    newItem.contentType = issue.contentType;
                    newItem.schedule = issue.schedule;
                    newItem.languageSupport = issue.radioEnabled ? 1 : 0;
                    newItem.backgroundColor = issue.position > 0 ? issue.position : 0;
                }
                // Issue ids shorter than twelve characters make substring throw, which ends the
                // sync with an exception.
                LibraryItem oldItem = findByIdPrefix(newItem.issueId.substring(0, 12));
                if (oldItem != null) {
                    // A trial item is replaced in place. The new item takes over its row id,
                    // message id, and any positive message date and sent time, then overwrites
                    // that row. A non-trial item with the same prefix is left alone, and the new
                    // item is dropped.
                    if (oldItem.isTrial) {
                        newItem.libraryId = oldItem.libraryId;
                        newItem.messageId = oldItem.messageId;
                        if (oldItem.messageDate > 0) {
                            newItem.messageDate = oldItem.messageDate;
                        }
                        if (oldItem.sentTime > 0) {
                            newItem.sentTime = oldItem.sentTime;
                        }

                        MyLibraryItemDbAdapter.updateItem(newItem);
                        newItem.deleteCache();

                        lock.writeLock().lock();
                        try {
                            getItems().remove(oldItem);
                            // Removal and addition happen under one write lock, so readers never
                            // see both versions or neither.
                            getItems().add(newItem);
                        } finally {
                            lock.writeLock().unlock();
                        }
                    }
                } else {
                    // A genuinely new item gets a fresh row, and the insert's return value becomes
                    // its libraryId, which findByRowId later matches.
                    newItem.initNewItem();
                    newItem.libraryId = MyLibraryItemDbAdapter.insertItem(newItem);
                    newItem.deleteCache();

                    lock.writeLock().lock();
                    try {
                        getItems().add(newItem);
                    } finally {
                        lock.writeLock().unlock();
                    }
                }

            }
        }

        if (!updatedItems.isEmpty()) {
            Collections.sort(updatedItems, new DescendingIdComparator<>());

            for (int i = 0; i < updatedItems.size(); i++) {
                final LibraryItem updatedItem = updatedItems.get(i);
                // An update only counts when an item with the same 12-character prefix already
                // exists. Otherwise it is ignored and does not set dataChanged.
                LibraryItem oldItem = findByIdPrefix(updatedItem.issueId.substring(0, 12));

                if (oldItem != null) {
                    // With the exact same issue id, the existing item is kept. Any running
                    // download is stopped and its layout file deleted before a new download is
                    // requested, unless the item is still processing.
                    if (oldItem.getIssueId().equals(updatedItem.getIssueId())) {
                        if (oldItem.isDownloadInProgress()) {
                            oldItem.stopDownload();
                        }
                        oldItem.getLayoutFile().delete();
                        oldItem.updateFlags(0, 8 | 1);
                        if (!oldItem.isProcessing()) {
                            oldItem.requestDownload(true);
                        }
                    } else {
                        // With a different issue id under the same prefix, the old item is removed
                        // and the update is inserted as a new row. It carries over any positive
                        // message date and sent time, so those timestamps survive.
                        if (oldItem.messageDate > 0) {
                            updatedItem.messageDate = oldItem.messageDate;
                        }
                        if (oldItem.sentTime > 0) {
                            updatedItem.sentTime = oldItem.sentTime;
                        }

                        lock.writeLock().lock();
                        try {
                            oldItem.removeFromLibrary();
                            updatedItem.libraryId = MyLibraryItemDbAdapter.insertItem(updatedItem);
                            getItems().add(updatedItem);
                        } finally {
                            lock.writeLock().unlock();
                        }
                    }
                    dataChanged = true;
                }
            }
        }

        if (AppComponent2.getInstance().getAppConfiguration().adPlasticBag.enabled) {
            lock.writeLock().lock();
            try {
                // Fetched against the default service and the whole current list, then bound to
                // each item while the write lock is held.
                final List<XmlIssueInfo> adPlasticBags = AdPlasticBagApi.fetchAdPlasticBags(AppComponent2.getInstance().getServiceManager().getDefault(), getItems());
                for (LibraryItem item : getItems()) {
                    XmlIssueInfo.bindToIssues(adPlasticBags, item);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            lock.writeLock().unlock();
        }

        if (dataChanged) {
            // pruneItems removes entries only from the list it is given, here a copy. The live
            // list changes only through removeFromLibrary on each item.
            List<LibraryItem> removalCandidatesCopy = new ArrayList<LibraryItem>(getItems());
            pruneItems(removalCandidatesCopy);

            // LibraryItemsUpdatedEvent is posted only when updates arrived. LibraryChangedEvent is
            // posted for any change.
            if (!updatedItems.isEmpty()) {
                EventBus.instance.post(new LibraryItemsUpdatedEvent());
            }

            EventBus.instance.post(new LibraryChangedEvent());

            // When notifications are batched, starting downloads is left to the caller.
            if (!batchNotifications)
                AppComponent2.getInstance().downloadController.start(-1L);
        }
        return success;
    }

    /**
     * Runs four passes, each over a fresh copy, so removing from items during a pass cannot break
     * the loop. Each removed item also has removeFromLibrary called on it. Items marked
     * isSyncPending are spared by the trial and per-cid passes. One LibraryChangedEvent is posted
     * at the end if anything was removed.
     */
    public static void pruneItems(List<LibraryItem> items) {
        if (!items.isEmpty()) {
            boolean itemsWereRemoved = false;

            long now = System.currentTimeMillis();
            // The advice period comes from a string resource, with 14 given as the fallback when
            // it does not parse.
            String advice = AppComponent2.getInstance().appContext.getString(R.string.purchase_advice_expiration_period);
            final int maxAdvanceDays = DateFormats.parseIntOrDefault(advice, 14);
            // When the configuration keeps expired items, the first two passes are skipped. Trial
            // replacement and the per-cid limit still apply.
            boolean isEnabled = AppComponent2.getInstance().getAppConfiguration().library.keepExpiredItems;

            //removing trial items that expired or whose issue date is older than the advice period
            List<LibraryItem> copy = new ArrayList<LibraryItem>(items);
            for (LibraryItem item : copy) {
                if (!item.isSyncPending && item.isTrial && !isEnabled) {
                    boolean removeIt = false;
                    // A trial goes as soon as its expiration time has passed.
                    if (item.expirationDate != null && item.expirationDate.getTime() < now) {
                        removeIt = true;
                    }
                    if (!removeIt && item.purchaseDate != null) {
                        // One day is 24 × 3,600,000 = 86,400,000 ms. With the 14-day default, a
                        // trial is removed once its issue date is more than 1,209,600,000 ms in
                        // the past. The long literal keeps larger day counts from overflowing int.
                        // This check applies only when purchaseDate is set.
                        long maxIssueDate = item.getIssueDate().getTime() + (24 * 3600000L) * maxAdvanceDays;
                        removeIt = maxIssueDate < now;
                    }
                    if (removeIt) {
                        item.removeFromLibrary();
                        items.remove(item);
                        itemsWereRemoved = true;
                    }
                }
            }

            //checking if user did not play system clock.
            List<LibraryItem> itemsCopy = new ArrayList(items);
            for (LibraryItem item : itemsCopy) {
                // For items where isRecent is true, a clock reported as rolled back, or a past
                // expiration time, removes the item. The reason is logged under the
                // MyLibraryCatalog tag.
                if (item.isRecent() && !isEnabled) {
                    boolean clockRolledBack = AccessPermissions.isClockRolledBack(AppComponent2.getInstance().appContext);
                    boolean isExpired = item.expirationDate.getTime() < now;
                    if (clockRolledBack || isExpired) {
                        String msg = "Deleting item because of clock: " + clockRolledBack + " expiration: " + isExpired;
                        Logger.Tree logger = Logger.delegate;
                        logger.tag("MyLibraryCatalog");
                        logger.log(msg);

                        item.removeFromLibrary();
                        items.remove(item);
                        itemsWereRemoved = true;
                    }
                }
            }

            //removing trials for issues that were purchased
            HashSet<String> purchasedCids = new HashSet<String>();
            itemsCopy = new ArrayList(items);

            for (LibraryItem item : itemsCopy) {
                // A content id counts as owned when any visible non-trial item has it. Every trial
                // for that cid is then removed in the next loop.
                if (!item.isTrial && !item.isHidden) {
                    purchasedCids.add(item.getCid());
                }
            }

            itemsCopy = new ArrayList<LibraryItem>(items);
            for (LibraryItem item : itemsCopy) {
                if (!item.isSyncPending && item.isTrial && purchasedCids.contains(item.getCid())) {
                    item.removeFromLibrary();
                    items.remove(item);
                    itemsWereRemoved = true;
                }
            }

            //removing extra issues for a publication if there are too many of them
            if (!items.isEmpty()) {
                // A limit of zero or less turns this pass off.
                int allowedIssuesPerCid = AppComponent2.getInstance().getTokenProvider().getMaxIssuesPerCid();
                if (allowedIssuesPerCid > 0) {
                    Hashtable<String, ArrayList<LibraryItem>> itemsByCid = new Hashtable<String, ArrayList<LibraryItem>>();

                    copy = new ArrayList<LibraryItem>(items);
                    // Items are walked in DescendingIdComparator order, and the first
                    // allowedIssuesPerCid visible non-trial items of each cid are kept. With a
                    // limit of 3 and five items for one cid, the first three in that order stay
                    // and the last two are removed.
                    Collections.sort(copy, new DescendingIdComparator<>());
                    for (final LibraryItem item : copy) {
                        if (!item.isSyncPending && !item.isTrial && !item.isHidden) {

                            ArrayList<LibraryItem> itemsForCid = itemsByCid.get(item.getCid());
                            if (itemsForCid == null) {
                                itemsForCid = new ArrayList<LibraryItem>();
                                itemsByCid.put(item.getCid(), itemsForCid);
                            }
                            if (itemsForCid.size() < allowedIssuesPerCid) {
                                itemsForCid.add(item);
                            } else {
                                item.removeFromLibrary();
                                items.remove(item);
                                itemsWereRemoved = true;
                            }
                        }
                    }
                }
            }

            if (itemsWereRemoved) {
                EventBus.instance.post(new LibraryChangedEvent());
            }
        }
    }

    /**
     * Prunes a snapshot of the list, then deletes stats for issues no longer in the catalog. It
     * runs on the task executor, off the calling thread.
     */
    public final void refreshInBackground() {
        TaskExecutor.instance.execute(new TaskExecutor.CancellableTask() {
            @Override
            public final void run() {
                List<LibraryItem> items = MyLibraryCatalog.this.getItems();
                if (items != null) {
                    pruneItems(new ArrayList<LibraryItem>(items));
                    purgeReportedItems(MyLibraryCatalog.this);
                }
            }
        });
    }

    /**
     * Collects issue ids still in the catalog, then reads stats rows already reported
     * (reported=1). Each row whose issue is gone has its stats deleted. An id that appears in
     * several reported rows is passed to deleteStats once per row. If the query returns no cursor,
     * nothing is deleted.
     */
    public static void purgeReportedItems(MyLibraryCatalog owner) {
        HashSet<String> issueItemSet = new HashSet<String>();
        for (LibraryItem item : owner.getItemsCopy()) {
            issueItemSet.add(item.getIssueId());
        }

        ArrayList<String> reportedToRemove = new ArrayList<String>();
        String[] projection = new String[]{
                "issue_id",
                "open_time"
        };

        Cursor reportedItems = SqlHelper.query(AppComponent2.getInstance().getDataStorageHelper().getDatabase(), "my_library_stats", projection, "reported=1", null, null);
        if (reportedItems != null) {
            // A read error is logged and ends collection early. Ids gathered before it are still
            // processed, since the loop below runs after the cursor closes.
            try {
                int idxIssueId = reportedItems.getColumnIndex("issue_id");
                while (reportedItems.moveToNext()) {
                    reportedToRemove.add(reportedItems.getString(idxIssueId));
                }
            } catch (Exception ex) {
                Logger.error(ex);
            } finally {
                reportedItems.close();
            }

            for (String oid : reportedToRemove) {
                if (!issueItemSet.contains(oid)) {
                    MyLibraryStatsDbAdapter.deleteStats(oid);
                }
            }
        }
    }


    /**
     * Reads every row into a new list and assigns it to items only after the cursor is closed, so
     * readers never see a half-built list. After that, it fills in settings-derived values for
     * rows that hold -1.
     */
    public final void loadFromDatabase() {
        // ROWID is selected explicitly because the star does not return it. Its index is found
        // under the lowercase name rowid below.
        String[] projection = new String[]{
                "ROWID",
                "*"
        };

        Cursor cursor = SqlHelper.query(AppComponent2.getInstance().getDataStorageHelper().getDatabase(), "my_library_items", projection, null, null, null);
        if (cursor != null) {

            ArrayList<LibraryItem> items = new ArrayList<LibraryItem>();
            try {

                int idxId = cursor.getColumnIndex("rowid");
                int idxIssueId = cursor.getColumnIndex("issue_id");
                int idxTitle = cursor.getColumnIndex("title");
                int idxPagesCount = cursor.getColumnIndex("pages_count");
                int idxEnableSmart = cursor.getColumnIndex("enable_smart");
                int idxParentName = cursor.getColumnIndex("parent_name");
                int idxCountry = cursor.getColumnIndex("country");
                int idxLanguage = cursor.getColumnIndex("language");
                int idxState = cursor.getColumnIndex("state");
                int idxLicenseUrls = cursor.getColumnIndex("license_urls");
                int idxCurrentPage = cursor.getColumnIndex("current_page_number");
                int idxCertificate = cursor.getColumnIndex("certificate");
                int idxAdvice = cursor.getColumnIndex("advice");
                int idxRightToLeft = cursor.getColumnIndex("is_right_to_left");
                int idxMessageId = cursor.getColumnIndex("message_id");
                int idxDownloadDate = cursor.getColumnIndex("download_date");
                int idxExpirationDate = cursor.getColumnIndex("expiration_date");
                int idxPreventCleanup = cursor.getColumnIndex("prevent_cleanup");
                int idxServiceName = cursor.getColumnIndex("service_name");
                int idxLayoutVersion = cursor.getColumnIndex("layout_version");
                int idxLanguageSupport = cursor.getColumnIndex("language_support");
                int idxSoundDisabled = cursor.getColumnIndex("sound_disabled");
                int idxIsOpened = cursor.getColumnIndex("is_opened");
                int idxSmartflow = cursor.getColumnIndex("is_smartflow_disabled");
                int idxBookmarks = cursor.getColumnIndex("is_bookmarks_restricted");
                int idxPagePrinting = cursor.getColumnIndex("is_page_printing_disabled");
                int idxArticlePrinting = cursor.getColumnIndex("is_article_printing_disabled");
                int idxComments = cursor.getColumnIndex("is_comments_disabled");
                int idxArticleEmailSharing = cursor.getColumnIndex("is_article_email_sharing_disabled");
                int idxDiggit = cursor.getColumnIndex("is_diggit_disabled");
                int idxDelicious = cursor.getColumnIndex("is_delicious_disabled");
                int idxFacebook = cursor.getColumnIndex("is_facebook_disabled");
                int idxTwitter = cursor.getColumnIndex("is_twitter_disabled");
                int idxLiveJournal = cursor.getColumnIndex("is_livejournal_disabled");
                int idxWordpress = cursor.getColumnIndex("is_wordpress_disabled");
                int idxEvernote = cursor.getColumnIndex("is_evernote_disabled");
                int idxInstapaper = cursor.getColumnIndex("is_instapaper_disabled");
                int idxOneNote = cursor.getColumnIndex("is_onenote_disabled");
                int idxTranslation = cursor.getColumnIndex("is_translation_disabled");
                int idxTranslationByPublisher = cursor.getColumnIndex("is_translation_disabled_by_publisher");
                int idxCopyArticle = cursor.getColumnIndex("is_copy_article_disabled");
                int idxVote = cursor.getColumnIndex("is_vote_disabled");
                int idxEncType = cursor.getColumnIndex("enc_type");
                int idxSupplementName = cursor.getColumnIndex("supplement_name");
                int idxParentCid = cursor.getColumnIndex("parent_cid");
                int idxBackgroundColor = cursor.getColumnIndex("background_color");
                int idxWidth = cursor.getColumnIndex("width");
                int idxHeight = cursor.getColumnIndex("height");
                int idxMessageDate = cursor.getColumnIndex("message_date");
                int idxExpungeVersion = cursor.getColumnIndex("expunge_version");
                int idxSentToServer = cursor.getColumnIndex("sent_time");
                int idxType = cursor.getColumnIndex("mylibrary_type");
                int idxBaseDir = cursor.getColumnIndex("base_dir");
                int idxSchedule = cursor.getColumnIndex("schedule");
                int idxDisableFeature1 = cursor.getColumnIndex("disable_feature1");
                int idxCoverPage = cursor.getColumnIndex("additional_raw_data");
                int idxIsSample = cursor.getColumnIndex("is_sample_content");
                int idxIsRetryRenew = cursor.getColumnIndex("renew_error");

                while (cursor.moveToNext()) {

                    LibraryItem libraryItem;
                    // The stored type is the ordinal of Issue.ContentType. It picks the item
                    // class: documents and books are built from the additional_raw_data text, and
                    // every other type, or a null column, gives a plain LibraryItem.
                    Issue.ContentType type = idxType >= 0 && !cursor.isNull(idxType) ? Issue.ContentType.values()[cursor.getInt(idxType)] : null;

                    if (type == Issue.ContentType.Document) {
                        libraryItem = new LibraryDocumentItem(cursor.getString(idxCoverPage));
                    } else if (type == Issue.ContentType.Book) {
                        libraryItem = new MyLibraryBook(cursor.getString(idxCoverPage));
                    } else {
                        libraryItem = new LibraryItem();
                    }

                    libraryItem.libraryId = cursor.getLong(idxId);
                    libraryItem.setIssueId(cursor.getString(idxIssueId));
                    libraryItem.title = cursor.getString(idxTitle);
                    libraryItem.pagesCount = cursor.getInt(idxPagesCount);
                    libraryItem.enableSmart = cursor.getInt(idxEnableSmart) == 1;
                    libraryItem.parentName = cursor.getString(idxParentName);
                    libraryItem.country = cursor.getString(idxCountry);
                    libraryItem.language = cursor.getString(idxLanguage);
                    // The state column is loaded as a whole into flags.
                    libraryItem.flags.set(cursor.getInt(idxState));

                    // Stored as one newline-separated string. Empty lines are skipped, so a
                    // trailing newline adds no blank entry.
                    String customXml = cursor.getString(idxLicenseUrls);
                    if (!TextUtils.isEmpty(customXml)) {
                        String[] urls = customXml.split("\n");
                        for (String aUrl : urls) {
                            if (!TextUtils.isEmpty(aUrl)) {
                                libraryItem.pendingItems.add(aUrl);
                            }
                        }
                    }
                    libraryItem.currentPageNumber = cursor.getInt(idxCurrentPage);
                    libraryItem.certificate = cursor.getString(idxCertificate);
                    // The last open time comes from the stats table, not from this row.
                    libraryItem.lastOpenTime = MyLibraryStatsDbAdapter.getLastOpenTime(libraryItem.issueId);
                    libraryItem.isTrial = cursor.getInt(idxAdvice) == 1;
                    libraryItem.isRightToLeft = cursor.getInt(idxRightToLeft) == 1;
                    libraryItem.messageId = cursor.getLong(idxMessageId);
                    libraryItem.sentTime = cursor.getLong(idxSentToServer);

                    // A bad or empty date leaves the field unset. Parse errors are logged, and the
                    // row still loads.
                    try {
                        String a = cursor.getString(idxDownloadDate);
                        if (!TextUtils.isEmpty(a)) {
                            libraryItem.purchaseDate = ((SimpleDateFormat) MyLibraryItemDbAdapter.LOCAL_DATE_FORMAT.get()).parse(a);
                        }
                    } catch (Exception pex) {
                        Logger.error(pex);
                    }
                    try {
                        String a = cursor.getString(idxExpirationDate);
                        if (!TextUtils.isEmpty(a)) {
                            libraryItem.expirationDate = MyLibraryItemDbAdapter.EXPIRATION_DATE_FORMAT.parse(a);
                        }
                    } catch (Exception pex) {
                        Logger.error(pex);
                    }

                    libraryItem.isSyncPending = cursor.getInt(idxPreventCleanup) == 1;
                    libraryItem.serviceName = cursor.getString(idxServiceName);

                    // Integer.parseInt throws NumberFormatException on null as well as on bad
                    // text, so a null column logs an error and keeps the field's existing value.
                    try {
                        libraryItem.sequence = Integer.parseInt(cursor.getString(idxSoundDisabled));
                    } catch (NumberFormatException ne) {
                        Logger.error(ne);
                    }

                    try {
                        libraryItem.languageSupport = Integer.parseInt(cursor.getString(idxLanguageSupport));
                    } catch (NumberFormatException ne) {
                        Logger.error(ne);
                    }

                    try {
                        libraryItem.backgroundColor = Integer.parseInt(cursor.getString(idxBackgroundColor));
                    } catch (NumberFormatException ne) {
                        Logger.error(ne);
                    }

                    // If the layout version does not parse, it falls back to 1 for items with
                    // enableSmart.
                    try {
                        libraryItem.layoutVersion = Integer.parseInt(cursor.getString(idxLayoutVersion));
                    } catch (NumberFormatException ne) {
                        Logger.error(ne);
                        if (libraryItem.enableSmart) {
                            libraryItem.layoutVersion = 1;
                        }
                    }

                    libraryItem.expungeVersion = cursor.getString(idxExpungeVersion);
                    // A missing expunge version is stored as "0" so later code always has a value.
                    if (TextUtils.isEmpty(libraryItem.expungeVersion)) {
                        libraryItem.expungeVersion = "0";
                    }

                    libraryItem.isOpened = cursor.getInt(idxIsOpened) == 1;
                    libraryItem.isSynced = cursor.getInt(idxSmartflow) == 1;
                    libraryItem.isHighlighted = cursor.getInt(idxBookmarks) == 1;
                    libraryItem.isFullDownload = cursor.getInt(idxPagePrinting) == 1;
                    libraryItem.isPreview = cursor.getInt(idxArticlePrinting) == 1;
                    libraryItem.isPremium = cursor.getInt(idxComments) == 1;
                    libraryItem.isLocked = cursor.getInt(idxArticleEmailSharing) == 1;
                    libraryItem.isFavorite = cursor.getInt(idxDiggit) == 1;
                    libraryItem.isNew = cursor.getInt(idxDelicious) == 1;
                    libraryItem.isBookmarked = cursor.getInt(idxFacebook) == 1;
                    libraryItem.isSubscribed = cursor.getInt(idxTwitter) == 1;
                    libraryItem.isPurchased = cursor.getInt(idxLiveJournal) == 1;
                    libraryItem.isDeleted = cursor.getInt(idxWordpress) == 1;
                    libraryItem.isSelected = cursor.getInt(idxEvernote) == 1;
                    libraryItem.isDirty = cursor.getInt(idxInstapaper) == 1;
                    libraryItem.isArchived = cursor.getInt(idxOneNote) == 1;
                    libraryItem.isReadOnly = cursor.getInt(idxTranslation) == 1;
                    libraryItem.isLoaded = cursor.getInt(idxTranslationByPublisher) == 1;
                    libraryItem.isPinned = cursor.getInt(idxCopyArticle) == 1;
                    libraryItem.isLikesHidden = cursor.getInt(idxVote) == 1;
                    libraryItem.encType = cursor.getInt(idxEncType);
                    libraryItem.supplementName = cursor.getString(idxSupplementName);
                    libraryItem.parentCid = cursor.getString(idxParentCid);
                    libraryItem.disableFeature1 = cursor.getInt(idxDisableFeature1);
                    libraryItem.additionalRawData = cursor.getString(idxCoverPage);
                    if (idxWidth >= 0) {
                        libraryItem.width = cursor.getInt(idxWidth);
                    }
                    if (idxHeight >= 0) {
                        libraryItem.height = cursor.getInt(idxHeight);
                    }

                    libraryItem.messageDate = cursor.getLong(idxMessageDate);

                    // Without a stored type, the content type comes from the settings entry for
                    // the cid. A NullPointerException during that lookup falls back to Newspaper.
                    if (idxType >= 0 && !cursor.isNull(idxType)) {
                        libraryItem.contentType = Issue.ContentType.values()[cursor.getInt(idxType)];
                    } else {
                        try {
                            Issue issue = AppComponent2.getInstance().getSettings().findByCid(null, libraryItem.getCid());
                            if (issue != null)
                                libraryItem.contentType = issue.contentType;
                        } catch (NullPointerException cex) {
                            Logger.error(cex);
                            libraryItem.contentType = Issue.ContentType.Newspaper;
                        }
                    }

                    String baseDir = cursor.getString(idxBaseDir);
                    // An empty base directory becomes null rather than a File for the empty path.
                    libraryItem.baseDir = TextUtils.isEmpty(baseDir) ? null : new File(baseDir);

                    // Progress starts at zero on every load, so downloads do not resume with an
                    // old progress value.
                    libraryItem.setDownloadProgress(0, false);
                    libraryItem.schedule = cursor.getString(idxSchedule);

                    // When no positive width and height are stored, they are taken from
                    // Page.getIntRect and written back, so later loads read them directly.
                    if (libraryItem.getWidth() <= 0 || libraryItem.getHeight() <= 0) {
                        IntRect size = Page.getIntRect(libraryItem);
                        if (size != null) {
                            libraryItem.width = size.width;
                            libraryItem.height = size.height;
                            MyLibraryItemDbAdapter.updateDimensions(libraryItem);
                        }
                    }

                    libraryItem.isSampleContent = cursor.getInt(idxIsSample) == 1;

                    int isRenewError = cursor.getInt(idxIsRetryRenew);
                    libraryItem.isRenewError = isRenewError == 1;

                    items.add(libraryItem);
                }
            } finally {
                cursor.close();
            }

            // Published only after the full list is built.
            this.items = items;

            for (LibraryItem libraryItem : items) {
                // A -1 in either value is filled from the settings entry for the cid and saved.
                // Rows without a settings entry keep -1.
                if (libraryItem.languageSupport == -1 || libraryItem.backgroundColor == -1) {
                    Issue issue = AppComponent2.getInstance().getSettings().findByCid(null, libraryItem.getCid());
                    if (issue != null) {
                        libraryItem.languageSupport = issue.radioEnabled ? 1 : 0;
                        libraryItem.backgroundColor = issue.position > 0 ? issue.position : 0;
                        MyLibraryItemDbAdapter.updateItem(libraryItem);
                    }
                }
            }
        }
    }

    /**
     * Posted after a sync that merged at least one updated item.
     */
    public static final class LibraryItemsUpdatedEvent {
    }

    /**
     * Posted when items are added or removed without batching, after a sync that changed data, and
     * when pruning removes anything.
     */
    public static final class LibraryChangedEvent {

    }
}
