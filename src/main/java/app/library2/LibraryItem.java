package app.library2;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.StorageUtils;
import com.evsanor.pressreader.android.core.catalog.Issue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import advertisement.FileDownloader;
import advertisement.XmlIssueInfo;
import app.api.ImageUrlProvider;
import app.article5.IssueLayout;
import app.di2.AppComponent2;
import app.pdf.PageRange;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import storage.MyLibraryItemDbAdapter;
import storage.MyLibraryStatsDbAdapter;

/**
 * One issue in the user's library: its catalog identity, the licence and reading state kept in the
 * my_library_items table, and its files under issues/&lt;publishTime&gt;/ in the issue directory.
 * The download state is a set of bits in {@link #flags}; the item counts as downloaded once every
 * bit of {@link #downloadMask} is set.
 */
public class LibraryItem implements app.ui4.PublicationConfig {

    /** Reports download progress (0 to 100) of an item. */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    /** The licence was activated. */
    public static final int FLAG_ACTIVATED = 0x4;
    /** The page images were downloaded. */
    public static final int FLAG_PAGES = 0x10;
    /** The layout was downloaded. */
    public static final int FLAG_LAYOUT = 0x20;
    /** The PDF was downloaded. */
    public static final int FLAG_PDF = 0x800;
    /** A download is queued or running. */
    public static final int FLAG_IN_PROGRESS = 0x2;
    /** A download was asked for and waits for the user's go-ahead (e.g. off Wi-Fi). */
    public static final int FLAG_REQUESTED = 0x1000;
    public static final int FLAG_REQUEST_SEEN = 0x100;
    /** The item waits for a licence renewal. */
    public static final int FLAG_QUEUED_FOR_UPDATE = 0x400;

    /** The state of an issue restored from its queue descriptor: activated, pages and layout present. */
    public static final int queuedFlags = FLAG_ACTIVATED | FLAG_PAGES | FLAG_LAYOUT;

    public final AtomicInteger flags = new AtomicInteger();
    public int downloadMask = FLAG_ACTIVATED | FLAG_PAGES | FLAG_LAYOUT;
    public int state;
    public ProgressListener progressListener;
    public DownloadController downloadController = new ServiceDownloadController(this);

    public long libraryId;
    public long storeId;
    public long publishTime;
    public long messageId;
    public long messageDate;
    public long sentTime;
    public long lastAccessTime;
    public long downloadedBytes;

    public String issueId;
    public String cid;
    public String baseCid;
    public String title;
    public String baseTitle;
    public String serviceName;
    public String description;
    public String displayName;
    public String country;
    public String language;
    public String parentCid;
    public String parentName;
    public String supplementName;
    public String certificate;
    public String additionalRawData;
    public String sortKey;
    public String expungeVersion;
    public String localPath;
    public String sourceUrl;
    public String tagName;
    public String versionLabel;
    public String schedule;

    public Date issueDate;
    public Date purchaseDate;
    public Date expirationDate;
    public Date lastOpenTime;

    public Issue.ContentType catalogEntry;
    public Issue.ContentType contentType;
    private app.article5.Issue metadata;
    public IssueLayout articleIndex;
    public XmlIssueInfo advertisement;
    public Object stats;
    public List<PageRange> sections;
    public final ArrayList<String> pendingItems = new ArrayList<>();
    public File cacheRoot;
    public File baseDir;

    /** The current page. */
    public int priority;
    public int currentPageNumber;
    public int readingProgress;
    public int sectionCount;
    public int pagesCount;
    public int pageCount;
    public int lastReadPage;
    /** How many reader screens have this issue open now. */
    public int openCount;
    public int width;
    public int height;
    public int layoutVersion;
    public int issueNumber;
    public int languageSupport;
    public int backgroundColor;
    public int bookmarkIndex;
    public int maxZoom;
    public int sequence;
    public int radioMode;
    public int soundDisabled;
    public int encType;
    public int disableFeature1;

    public boolean enabled = true;
    public boolean autoDownloadEnabled;
    public boolean firstDownloadNotice = true;
    public boolean enableSmart;
    public boolean isTrial;
    public boolean isHidden;
    public boolean isSyncPending;
    public boolean isBookmarked;
    public boolean isDirty;
    public boolean isHighlighted;
    public boolean isLikesHidden;
    public boolean isLoaded;
    public boolean isLocked;
    public boolean isPinned;
    public boolean isPreview;
    public boolean isSelected;
    public boolean isSubscribed;
    public boolean isArchived;
    public boolean isDeleted;
    public boolean isFavorite;
    public boolean isFullDownload;
    public boolean isNew;
    public boolean isPremium;
    public boolean isPurchased;
    public boolean isReadOnly;
    public boolean isSynced;
    public boolean isOpened;
    /** Overrides the configured secure cids when set: nonzero blocks screenshots. */
    public Integer secureFlag;
    public boolean isDeleting;
    public boolean isAutoRenew;
    public boolean isRenewError;
    public boolean isRightToLeft;
    public boolean isSampleContent;
    public boolean isSmartflowDisabled;
    public boolean isBookmarksRestricted;
    public boolean isPagePrintingDisabled;
    public boolean isArticlePrintingDisabled;
    public boolean isCommentsDisabled;
    public boolean isArticleEmailSharingDisabled;
    public boolean isDiggitDisabled;
    public boolean isDeliciousDisabled;
    public boolean isFacebookDisabled;
    public boolean isTwitterDisabled;
    public boolean isLiveJournalDisabled;
    public boolean isWordpressDisabled;
    public boolean isEvernoteDisabled;
    public boolean isInstapaperDisabled;
    public boolean isOneNoteDisabled;
    public boolean isTranslationDisabled;
    public boolean isTranslationDisabledByPublisher;
    public boolean isCopyArticleDisabled;
    public boolean isVoteDisabled;

    public long getId() {
        return libraryId;
    }

    public String getIssueId() {
        return issueId;
    }

    /** The issue id begins with the title's cid and the issue date (yyyyMMdd). */
    public void setIssueId(String id) {
        issueId = id;
        app.article5.IssueKey key = new app.article5.IssueKey(id, null);
        if (cid == null) cid = key.cid;
        if (issueDate == null) issueDate = key.date;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public String getCountry() {
        return country;
    }

    public String getServiceName() {
        return serviceName;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public app.article5.Issue getMetadata() {
        if (metadata == null) {
            metadata = new app.article5.Issue(cid, title);
            metadata.id = issueId;
            metadata.date = issueDate;
            metadata.language = language;
            metadata.libraryItem = this;
        }
        return metadata;
    }

    /** Fills the language from the publication's catalog entry, when the catalog has it. */
    public void initLanguage() {
        app.catalog.db.NewspaperCatalogDao catalog = AppComponent2.getInstance().getSettings();
        Issue publication = catalog != null && cid != null ? catalog.findByCid(null, cid) : null;
        if (publication != null) language = publication.language;
    }

    public int getIssueVersion() {
        return layoutVersion;
    }

    public String getVersionLabel() {
        return versionLabel;
    }

    public String getPreviewUrl() {
        return null;
    }

    public boolean getEnableSmart() {
        return enableSmart;
    }

    public String getExpungeVersion() {
        return expungeVersion;
    }

    public String getSchedule() {
        return schedule;
    }

    /** A library item is one downloaded issue; its supplements are items of their own. */
    public boolean hasSupplements() {
        return false;
    }

    public boolean isFree() {
        return isFreeDownloaded();
    }

    public boolean isSponsored() {
        return false;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public int getPagesCount() {
        return pagesCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPageWidth() {
        return width;
    }

    public int getPageHeight() {
        return height;
    }

    public int getThumbnailWidth() {
        return width;
    }

    public int getThumbnailHeight() {
        return height;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    /** The issue date in the given pattern, or "" when the item has none. */
    public String getIssueDateString(String pattern, Locale locale) {
        return issueDate == null ? "" : new SimpleDateFormat(pattern, locale).format(issueDate);
    }

    public int getFlags() {
        return flags.get();
    }

    /** The value stored in the state column: the download bits. */
    public int getStateValue() {
        return flags.get();
    }

    /** Right-to-left issues page from the right. */
    public boolean isOfflineEnabled() {
        return isRightToLeft;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAutoDownloadEnabled() {
        return autoDownloadEnabled;
    }

    public boolean isFirstDownloadNotice() {
        return firstDownloadNotice;
    }

    public void setFirstDownloadNotice(boolean firstDownloadNotice) {
        this.firstDownloadNotice = firstDownloadNotice;
    }

    /** Every part the item needs was downloaded, so it can be opened offline. */
    public boolean isDownloadAllowed() {
        return (getFlags() & downloadMask) == downloadMask;
    }

    public boolean isReadable() {
        return isDownloadAllowed();
    }

    public boolean isDownloadInProgress() {
        return (getFlags() & FLAG_IN_PROGRESS) != 0;
    }

    public boolean isDownloadRequested() {
        return (getFlags() & FLAG_REQUESTED) != 0;
    }

    /** The licence is activated and the files are on their way. */
    public boolean isProcessing() {
        return isDownloadInProgress() && (getFlags() & FLAG_ACTIVATED) != 0 && !isDownloadAllowed();
    }

    /** The item is in the library (its licence activated) but its files are not on the device. */
    public boolean isFreeDownloaded() {
        return (getFlags() & FLAG_ACTIVATED) != 0 && !isDownloadAllowed() && !isDownloadInProgress();
    }

    public boolean isQueuedForUpdate() {
        return (getFlags() & FLAG_QUEUED_FOR_UPDATE) != 0;
    }

    /** The licence is time-limited. */
    public boolean isRecent() {
        return expirationDate != null;
    }

    public boolean isRadioSupported() {
        return languageSupport == 1;
    }

    public boolean isLayoutDownloaded() {
        return (getFlags() & FLAG_LAYOUT) != 0;
    }

    public boolean hasLayout() {
        File layout = getLayoutFile();
        return layout != null && layout.exists();
    }

    public boolean hasPdf() {
        File pdf = getPdfFile();
        return pdf != null && pdf.exists();
    }

    public boolean hasThumbnail() {
        return getThumbnailFile().exists();
    }

    /** The directory that holds the issues' folders: the item's own root, else the app's data directory. */
    public File getIssueDir(boolean needWrite) {
        return cacheRoot != null ? cacheRoot : StorageUtils.getDataDirectory(needWrite);
    }

    /** This issue's folder, issues/&lt;publishTime&gt;. */
    public File getDataDir() {
        return new File(getIssueDir(true), "issues/" + publishTime);
    }

    /** A folder inside the issue's folder, made when missing. */
    public File getSubDir(String name) {
        File dir = new File(getDataDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getLayoutFile() {
        return new File(getDataDir(), "layout");
    }

    public File getPagesFile() {
        return new File(getDataDir(), "pages");
    }

    public File getPdfFile() {
        return new File(getDataDir(), publishTime + ".pdn");
    }

    public File getIndexFile() {
        return new File(getDataDir(), "index");
    }

    public File getZoomsDir() {
        return new File(getDataDir(), "zooms");
    }

    public File getThumbnailFile() {
        return new File(getDataDir(), "thumbnail");
    }

    /** The archive of small page images the page slider shows. */
    public File getSmallPagesDir() {
        return new File(getDataDir(), "smallpages");
    }

    public File getWhiteMastheadFile() {
        return new File(getDataDir(), "masthead_white");
    }

    public File getColorMastheadFile() {
        return new File(getDataDir(), "masthead_color");
    }

    /** A downloaded file counts when it is there and not empty. */
    public boolean isFileValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /** The cached thumbnail of a page at a height; the first page stands for the issue when cover is set. */
    public File getThumbnail(boolean cover, int pageNumber, int height) {
        return new File(getSubDir("/thumbnails/"), (cover ? "c" : "p") + pageNumber + "_" + height);
    }

    /** Clears the download bits of files that are no longer on the device. */
    public void validateFiles() {
        int clear = 0;
        if (!getLayoutFile().exists()) {
            clear |= FLAG_LAYOUT;
        }
        if (!getPagesFile().exists()) {
            clear |= FLAG_PAGES;
        }
        if (!getPdfFile().exists()) {
            clear |= FLAG_PDF;
        }
        updateFlags(0, clear);
    }

    /** The address of the first page's image at the given width, from the service's image server. */
    public String fetchPageUrl(int width) {
        Service service = AppComponent2.getInstance().getServiceManager().getOrDefaultByName(getServiceName());
        String base = ImageUrlProvider.getThumbnailUrls(service).blockingGet();
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(getCid())) {
            return null;
        }
        StringBuilder url = new StringBuilder(base).append("?cid=").append(getCid()).append("&page=1");
        if (issueDate != null) {
            url.append("&date=").append(new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate));
        }
        url.append("&v=").append(getIssueVersion());
        if (!TextUtils.isEmpty(expungeVersion)) {
            url.append("&ver=").append(expungeVersion);
        }
        if (width > 0) {
            url.append("&width=").append(width);
        }
        return url.toString();
    }

    public Single<IssueLayout> loadIssueAsync(boolean forceReload) {
        return Single.fromCallable(() -> (IssueLayout) new IssueLoadCallable(this, forceReload).call())
                .subscribeOn(Schedulers.io());
    }

    /** Fills in what a new library row starts with. */
    public void initNewItem() {
        flags.set(0);
        purchaseDate = new Date();
        lastAccessTime = System.currentTimeMillis();
    }

    /** Falls back to the base title when the item has no title of its own. */
    public void refreshDisplayTitle() {
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(baseTitle)) {
            title = baseTitle;
        }
    }

    public void setPriority(int pageNumber) {
        priority = pageNumber;
    }

    /** The download progress, 0 to 100. */
    public int getReadingProgress() {
        return readingProgress;
    }

    public void setReadingProgress(int progress, boolean notify) {
        setDownloadProgress(progress, notify);
    }

    public void setDownloadProgress(int progress, boolean notify) {
        readingProgress = progress;
        ProgressListener listener = progressListener;
        if (notify && listener != null) {
            listener.onProgress(progress);
        }
    }

    public LibraryItem setProgressListener(ProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void clearProgressListener() {
        progressListener = null;
    }

    /** Marks the item opened and stores it. */
    public void markOpened() {
        isOpened = true;
        MyLibraryItemDbAdapter.updateItem(this);
    }

    /** Sets the bits of set and clears those of clear in one atomic step, so no other thread's update is lost. */
    public void updateFlags(int set, int clear) {
        flags.getAndUpdate(current -> (current | set) & ~clear);
    }

    /** Synchronized, so the row ends with the latest flags when two downloads finish together. */
    public synchronized void saveFlags() {
        MyLibraryItemDbAdapter.updateState(libraryId, getFlags());
    }

    /**
     * Queues the download. Without custom settings an item already on the device is left alone;
     * off Wi-Fi, with auto-download off, it is only marked as requested.
     */
    public void requestDownload(boolean customSettings) {
        if (isProcessing() || isDownloadInProgress() || !customSettings && isDownloadAllowed()) {
            return;
        }
        if (!autoDownloadEnabled && !app.ui4.NetworkUtils.isOnWifi()) {
            setDownloadRequested(true);
            return;
        }
        updateFlags(FLAG_IN_PROGRESS, 0);
        saveFlags();
        downloadController.onStartDownload();
    }

    public void setDownloadRequested(boolean downloadRequested) {
        if (downloadRequested) {
            updateFlags(FLAG_REQUESTED | FLAG_REQUEST_SEEN, 0);
        } else {
            updateFlags(FLAG_REQUEST_SEEN, FLAG_REQUESTED);
        }
        saveFlags();
    }

    /** Starts the download now, whatever the network. */
    public void beginDownload() {
        updateFlags(FLAG_IN_PROGRESS, FLAG_REQUESTED);
        saveFlags();
        AppComponent2.getInstance().downloadController.start(libraryId);
    }

    public void stopDownload() {
        if (!isDownloadInProgress()) {
            return;
        }
        progressListener = null;
        AppComponent2.getInstance().downloadController.cancel(libraryId);
        updateFlags(0, FLAG_IN_PROGRESS);
        saveFlags();
    }

    /** Drops the request and the running download, then asks again with custom settings. */
    public void cancelDownload() {
        updateFlags(0, FLAG_REQUESTED | FLAG_REQUEST_SEEN);
        saveFlags();
        requestDownload(true);
    }

    public void abortDownload() {
        downloadController.onStopDownload();
        cancelDownload();
    }

    /** Deletes the rendered caches (tiles, PDF pages, thumbnails); the downloaded files stay. */
    public void deleteCache() {
        for (String name : new String[]{"tiles", "pdfcache", "thumbnails"}) {
            deleteTree(new File(getDataDir(), name));
        }
    }

    /** Deletes the per-range PDF cache, made again from a new download. */
    public void deleteRangePdfs() {
        deleteTree(new File(getDataDir(), "pdfcache"));
    }

    /** Fetches the issue's ad images into its "ads" folder, each named by its URL's last segment. */
    public void downloadAdvertisements() {
        XmlIssueInfo ad = advertisement;
        for (String url : new String[]{ad.issueUrl, ad.unreadUrl, ad.adviseUrl, ad.newstandUrl, ad.unreadNewstandUrl, ad.adviceNewstandUrl}) {
            if (url != null) {
                FileDownloader.instance.downloadTo(new File(getSubDir("ads"), android.net.Uri.parse(url).getLastPathSegment()), url);
            }
        }
    }

    public void removeFromLibrary() {
        if (isDownloadInProgress()) {
            stopDownload();
        }
        MyLibraryItemDbAdapter.deleteItem(this);
        MyLibraryStatsDbAdapter.deleteStats(getIssueId());
        deleteTree(getDataDir());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
