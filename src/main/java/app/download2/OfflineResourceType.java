/*
 * Describes downloadable resource bundles. Each instance has a name, a storage folder under the
 * app's resources directory, a URL read from preferences, and optionally a file whose presence
 * marks the bundle as downloaded. Static instances are created when the class loads, and the
 * static block registers every one of them, plus three more, in registry by name. Subclasses
 * override the directory, the downloaded check or the enabled flag for particular bundles. The
 * online-view subclass also builds service URLs from a base taken from a Service, the first queued
 * entry or a string resource.
 */
package app.download2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.StorageUtils;

import app.playback.odyssey.PdfDocument;

import app.di2.AppComponent2;

import app.catalog.Language;

import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class OfflineResourceType {
    /**
     * Static fields are initialised in textual order, and every constructor reads shared
     * preferences through AppComponent2, so loading this class needs that component's appContext.
     */
    public static final OfflineResourceType filesResource = new OfflineResourceType("online-view-files");
    public static final PdfFontsResourceType pdfFontsResource = new PdfFontsResourceType();
    public static final ConcurrentHashMap<String, OfflineResourceType> registry = new ConcurrentHashMap<>();
    public static final BookServicesResourceType bookServicesResource = new BookServicesResourceType();
    public static final BookCatalogResourceType bookCatalogResource = new BookCatalogResourceType();
    public static final BookAccessResourceType bookAccessResource = new BookAccessResourceType();
    public static final BookPurchaseResourceType bookPurchaseResource = new BookPurchaseResourceType();
    public static final BookUsersResourceType bookUsersResource = new BookUsersResourceType();
    public static final BookEventsResourceType bookEventsResource = new BookEventsResourceType();
    public static final OnlineViewResourceType onlineViewResource = new OnlineViewResourceType();
    
    public static final UploadLogsResourceType uploadLogsResource = new UploadLogsResourceType();
    /**
     * Read by peekEntry under a lock on the list itself; the online-view subclass uses the first
     * entry as a fallback base URL.
     */
    public final ArrayList entries = new ArrayList();
    public final String resourceName;
    /**
     * Defaults to the resource name; the online-view-fonts bundle reuses the online-view-files
     * folder.
     */
    public String folder;
    /**
     * The saved preference for this resource name, or "0" when none is stored.
     */
    public String url;
    public String label = "";
    /**
     * When set, this is the file whose existence isDownloaded checks; when empty, the directory
     * itself is checked.
     */
    public String fileName;
    public boolean enabled = true;

    public OfflineResourceType(String resourceName) {
        this.resourceName = resourceName;
        folder = resourceName;
        url = AppComponent2.getInstance().appContext.getSharedPreferences("resource_url_downloader_settings", Context.MODE_PRIVATE).getString(resourceName, "0");
        // The match ignores case. For example, online-view-fonts gets folder online-view-files and
        // file fonts, so it counts as downloaded once resources/online-view-files/fonts exists.
        if ("online-view-fonts".equalsIgnoreCase(resourceName)) {
            folder = "online-view-files";
            fileName = "fonts";
        } else if ("online-view-files".equalsIgnoreCase(resourceName)) {
            fileName = "ftvhtmlmain.html";
        }
    }

    /**
     * Builds the fallback directory, then dataDirName, then resources/<folder>; for example,
     * folder dialogs ends in resources/dialogs.
     */
    public File getDirectory() {
        File response;
        String dataDirName = StorageUtils.dataDirName;
        response = new File(StorageUtils.getFallbackDirectory(StorageUtils.appContext), StorageUtils.dataDirName);

        return new File((File) response, new StringBuilder("resources/").append(folder).toString());
    }

    public final String peekEntry() {
        synchronized (entries) {
            return entries.isEmpty() ? null : (String) entries.get(0);
        }
    }

    /**
     * Returns 0 when the index is past the end, the entry is empty, or it is not a number (that
     * case is also logged). For example, with {"a","7"}, index 1 gives 7 and index 0 gives 0.
     */
    public static int parseIntAt(int index, String[] params) {
        if (index < params.length && !TextUtils.isEmpty(params[index])) {
            try {
                return Integer.parseInt(params[index]);
            } catch (NumberFormatException e) {
                Logger.log((Throwable) e);
            }
        }
        return 0;
    }

    public boolean isDownloaded() {
        if (!TextUtils.isEmpty(fileName)) {
            return new File(getDirectory(), fileName).exists();
        }
        return getDirectory().exists();
    }

    /**
     * The two online-view file bundles count as enabled even when enabled is false.
     */
    public boolean isEnabled() {
        return resourceName.equals("online-view-files") || resourceName.equals("online-view-fonts") || enabled;
    }

    public static final class DialogsResourceType extends OfflineResourceType {
        public DialogsResourceType() {
            super("dialogs");
            fileName = "alert3.html";
        }

        @Override // app.download2.OfflineResourceType
        public final File getDirectory() {
            File dir = super.getDirectory();
            if (new File(dir, "platformAdapter.js").exists()) {
                return dir;
            }
            return new File(dir, "dialogs_new/platformAdapter.js").exists() ? new File(dir, "dialogs_new") : dir;
        }

        @Override // app.download2.OfflineResourceType
        public final boolean isDownloaded() {
            return new File(getDirectory(), "alert3.html").exists();
        }
    }

    public static final class OnlineViewResourceType extends OfflineResourceType {
        public OnlineViewResourceType() {
            super("online-view");
            enabled = false;
        }

        /**
         * Tries service.login first, then the head of entries, then the online_services string
         * resource; a null service goes straight to entries.
         */
        public final String resolveBaseUrl(Service service) {
            String baseUrl = service != null ? service.login : null;

            if (!TextUtils.isEmpty(baseUrl)) {
                return baseUrl;
            } else {
                String cached;
                cached = peekEntry();
                return TextUtils.isEmpty(cached) ? AppComponent2.getInstance().appContext.getResources().getString(R.string.online_services) :  cached;
            }
        }

        /**
         * The base URL is followed directly by the path, so it needs its own trailing slash. A
         * ticket "t1" gives base + "auth/?ticket=t1&lng=" plus the normalised default-locale
         * language; an empty base returns null.
         */
        public final String buildAuthUrl(Service service, String ticket) {
            String resolveBaseUrl = resolveBaseUrl(service);
            if (TextUtils.isEmpty(resolveBaseUrl)) {
                return null;
            }
            return resolveBaseUrl + String.format("auth/?ticket=%s&lng=%s", new Object[]{ticket, Language.normalizeCode(Locale.getDefault().getLanguage())});
        }

        /**
         * The path is inserted as given and only the token is URI-encoded: path "api/x" with token
         * "a b" gives base + "api/x?accessToken=a%20b".
         */
        public final String buildAccessUrl(Service service, String accessToken, String path) {
            String resolveBaseUrl = resolveBaseUrl(service);
            if (TextUtils.isEmpty(resolveBaseUrl)) {
                return null;
            }
            return resolveBaseUrl + String.format("%s?accessToken=%s", new Object[]{path, Uri.encode(accessToken)});
        }
    }

    public static final class PdfFontsResourceType extends OfflineResourceType {
        public PdfFontsResourceType() {
            super("pdf-fonts-files");
        }

        @Override // app.download2.OfflineResourceType
        public final boolean isEnabled() {
            return PdfDocument.isPDFSupported();
        }

        @Override // app.download2.OfflineResourceType
        public final boolean isDownloaded() {
            File fontsDir = getDirectory();
            String[] fontsList = fontsDir.list();
            return fontsDir.exists() && fontsList != null && fontsList.length > 0;
        }
    }

    /**
     * This subclass and the other book, upload-logs and publications-catalog subclasses only set a
     * name and start disabled.
     */
    public static final class BookServicesResourceType extends OfflineResourceType {
        public BookServicesResourceType() {
            super("book-services");
            enabled = false;
        }
    }

    public static final class BookCatalogResourceType extends OfflineResourceType {
        public BookCatalogResourceType() {
            super("book-catalog-services");
            enabled = false;
        }
    }

    public static final class BookAccessResourceType extends OfflineResourceType {
        public BookAccessResourceType() {
            super("book-access-services");
            enabled = false;
        }
    }

    public static final class BookUsersResourceType extends OfflineResourceType {
        public BookUsersResourceType() {
            super("book-users-services");
            enabled = false;
        }
    }

    public static final class BookPurchaseResourceType extends OfflineResourceType {
        public BookPurchaseResourceType() {
            super("book-purchase-services");
            enabled = false;
        }
    }

    public static final class UploadLogsResourceType extends OfflineResourceType {
        public UploadLogsResourceType() {
            super("upload-logs");
            enabled = false;
        }
    }

    public static final class PublicationsCatalogResourceType extends OfflineResourceType {
        public PublicationsCatalogResourceType() {
            super("publications-catalog-service");
            enabled = false;
        }
    }

    public static final class BookEventsResourceType extends OfflineResourceType {
        public BookEventsResourceType() {
            super("book-events-services");
            enabled = false;
        }
    }

    static {
        // These three instances are reachable only through the registry.
        OfflineResourceType onlineViewFontsResource = new OfflineResourceType("online-view-fonts");
        OfflineResourceType dialogsResource = new DialogsResourceType();

        OfflineResourceType publicationsCatalogResource = new PublicationsCatalogResourceType();

        // Each key equals its instance's resourceName, so registry.get(type.resourceName) returns
        // that same instance.
        registry.put("online-view-files", filesResource);
        registry.put("online-view-fonts", onlineViewFontsResource);
        registry.put("dialogs", dialogsResource);
        registry.put("pdf-fonts-files", pdfFontsResource);
        registry.put("online-view", onlineViewResource);
        registry.put("book-services", bookServicesResource);
        registry.put("book-catalog-services", bookCatalogResource);
        registry.put("book-access-services", bookAccessResource);
        registry.put("book-purchase-services", bookPurchaseResource);
        registry.put("book-users-services", bookUsersResource);
        registry.put("publications-catalog-service", publicationsCatalogResource);
        registry.put("book-events-services", bookEventsResource);
        registry.put("upload-logs", uploadLogsResource);
    }
}
