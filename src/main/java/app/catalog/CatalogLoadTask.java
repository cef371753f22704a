/*
 * Turns one parsed catalog XML tree into in-memory countries, categories, regions, featured-title
 * positions, groups and publications, then writes them to SQLite for the loader's service. call()
 * walks the root's children once and fills the maps and lists handed to the constructor, which the
 * caller also holds and which are changed in place. It then copies per-title values from the
 * stored newspaper rows of the same service onto the parsed issues. Last, in one transaction, it
 * clears the loader's tables and inserts everything. The returned list is the publications list
 * that was passed in, even when the root is null.
 */
package app.catalog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.catalog.Issue;

import app.di2.AppComponent2;
import app.catalog.db.CategoryDao;
import app.catalog.db.CountryDao;
import app.catalog.db.NewspaperCatalogDao;
import app.catalog.db.SqlHelper;
import app.catalog.db.SupplementDao;

import util.DateFormats;

import logging.Logger;

import xml.XmlNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Runs as a Callable so it can be wrapped in a Single. All its state comes from the constructor as
 * references, so the caller sees every change made here.
 */
public final class CatalogLoadTask implements Callable {
    public final CategoryLoader source;
    public final XmlNode root;
    /**
     * Maps a lowercased cid to its zero-based position in the FeaturedTitles list. When not empty,
     * it decides each issue's hidden flag and sortOrder.
     */
    public final HashMap sortOrder;
    /**
     * Maps a category name to the first Category stored under it, from top-level category sections
     * and from per-newspaper categories alike.
     */
    public final HashMap categoriesByName;
    public final List groups;
    /**
     * Keyed by the ISO code exactly as it appears in the XML. Newspapers reuse these values, so
     * each key maps to one Country instance.
     */
    public final HashMap countriesByIso;
    /**
     * Maps a region name to one Category instance, shared by every issue that lists that region.
     */
    public final HashMap regionsByName;
    /**
     * Receives one Issue per newspaper element, in document order; this is also the list returned.
     */
    public final List publications;

    public CatalogLoadTask(final CategoryLoader source, final XmlNode root, final HashMap sortOrder, final HashMap categoriesByName, final List groups, final HashMap countriesByIso, final HashMap regionsByName, final List publications) {
        this.source = source;
        this.root = root;
        this.sortOrder = sortOrder;
        this.categoriesByName = categoriesByName;
        this.groups = groups;
        this.countriesByIso = countriesByIso;
        this.regionsByName = regionsByName;
        this.publications = publications;
    }

    /**
     * Parses the catalog XML and stores countries, categories, regions, groups and publications in the database.
     *
     * @return the parsed publications
     */
    @Override
    public final Object call() {
        final CategoryLoader loader = this.source;
        final XmlNode root = this.root;
        final HashMap sortOrder = this.sortOrder;
        final HashMap categoriesByName = this.categoriesByName;
        final List groups = this.groups;
        final HashMap countriesByIso = this.countriesByIso;
        final HashMap regionsByName = this.regionsByName;
        final List publications = this.publications;
        final List result;
        if (root != null) {
            // Counts only newspaper elements, so each issue's fileSize is its zero-based position
            // among newspapers; the third newspaper gets 2.
            long pos = 0L;
            // Children are handled in document order, so a basecontent-countries section finds
            // only countries already in countriesByIso, including those added by newspaper
            // elements before it.
            for (final XmlNode child : root.children) {
                switch (child.tag) {
                    case "basecontent-countries": {
                        for (final XmlNode countryNode : child.children) {
                            // Skips unknown ISO codes. The parent Category is built with the
                            // country's lowercased ISO code as both arguments.
                            final Country country = (Country) countriesByIso.get(countryNode.getAttribute("iso"));
                            if (country != null) {
                                loader.parseCategories(regionsByName, countryNode, new Category(country.getIsoCode(), country.getIsoCode()));
                            }
                        }
                        break;
                    }
                    case "groups": {
                        for (final XmlNode groupNode : child.children) {
                            final IssueRecord group = new IssueRecord();
                            group.version = loader.service.serviceId;
                            // min-items is read from the enclosing groups element, so every group
                            // in this section gets the same count. Integer.parseInt throws on a
                            // non-numeric value, which ends call() before anything is written to
                            // the database.
                            group.count = Integer.parseInt(child.getAttribute("min-items"));
                            group.label = groupNode.getAttribute("name");
                            for (final XmlNode titleNode : groupNode.children) {
                                // Member cids are lowercased with Locale.US, like issue.cid. A
                                // group with no members is dropped.
                                group.names.add(titleNode.getAttribute("cid").toLowerCase(Locale.US));
                            }
                            if (!group.names.isEmpty()) {
                                groups.add(group);
                            }
                        }
                        break;
                    }
                    case "FeaturedTitles": {
                        final String value = child.value;
                        if (!TextUtils.isEmpty(value)) {
                            // Starts at -1 because it is pre-incremented, giving positions 0, 1,
                            // 2. For "A,b,A" the map ends as a→2, b→1: a repeated cid keeps its
                            // last position. Entries are not trimmed, so " b" stays a separate
                            // key.
                            int index = -1;
                            final String[] split = value.split(",");
                            for (int length = split.length, i = 0; i < length; ++i) {
                                sortOrder.put(split[i].toLowerCase(Locale.US), ++index);
                            }
                        }
                        break;
                    }
                    case "newspaper": {
                        final Issue issue = new Issue();
                        // Each field takes the attribute named on its own line, e.g. featured from
                        // reading-allowed. Boolean and number attributes are parsed through the
                        // DateFormats helpers.
                        issue.lastSyncTime = loader.service.serviceId;
                        // cid and parent-cid are lowercased with Locale.US, so comparisons with
                        // FeaturedTitles entries and group members, which are lowercased the same
                        // way, ignore case.
                        issue.cid = child.getAttribute("cid").toLowerCase(Locale.US);
                        issue.title = child.getAttribute("title");
                        issue.publisherName = child.getAttribute("parent-name");
                        issue.featured = DateFormats.parseBoolean(child.getAttribute("reading-allowed"));
                        issue.placeholder = DateFormats.parseBoolean(child.getAttribute("printing-allowed"));
                        issue.isNew = DateFormats.parseBoolean(child.getAttribute("export-allowed"));
                        issue.smartEnabled = DateFormats.parseBoolean(child.getAttribute("enable-smart"));
                        // Read in base 16 with -1 passed as the fallback argument, so "FF" gives
                        // 255.
                        issue.position = DateFormats.parseInt(child.getAttribute("image-background-color"), 16, -1);
                        issue.description = child.getAttribute("media");
                        issue.archived = DateFormats.parseBoolean(child.getAttribute("is-right-to-left"));
                        issue.rank = DateFormats.parseInt(child.getAttribute("rate"), 10, 0);
                        issue.editionId = child.getAttribute("supplement-name");
                        issue.schedule = child.getAttribute("schedule");
                        issue.subscribed = DateFormats.parseBoolean(child.getAttribute("subscribed"));
                        issue.note = child.getAttribute("countryISOCode");
                        issue.languageInfo = new Language(child.getAttribute("language"), child.getAttribute("languageISOCode"));
                        issue.language = child.getAttribute("languageISOCode");
                        issue.isArchive = DateFormats.parseBoolean(child.getAttribute("is-favorite"));
                        issue.free = DateFormats.parseBoolean(child.getAttribute("is-free"));
                        issue.originalCid = child.getAttribute("parent-cid").toLowerCase(Locale.US);
                        issue.radioEnabled = DateFormats.parseBoolean(child.getAttribute("is-language-supported"));
                        // The Newspaper constant's name is passed as the default for a missing
                        // type attribute.
                        issue.contentType = Issue.ContentType.parse(DateFormats.attributeOrDefault(child, "type", Issue.ContentType.Newspaper.name()));
                        issue.hiddenCount = DateFormats.parseInt(child.getAttribute("preview-width"), 10, 0);
                        issue.priority = DateFormats.parseInt(child.getAttribute("preview-height"), 10, 0);
                        issue.sourceId = child.getAttribute("regional-parent-cid");
                        issue.editionName = child.getAttribute("regional-parent-name");
                        issue.subtitle = child.getAttribute("alternative-names");
                        issue.baseCid = child.getAttribute("slug");
                        // Added before its sections are parsed. The lists filled below are
                        // attached to this same object.
                        publications.add(issue);
                        final long index = pos;
                        pos = index + 1L;
                        issue.fileSize = index;
                        for (final XmlNode section : child.children) {
                            switch (section.tag) {
                                case "countries": {
                                    for (final XmlNode countryNode : section.children) {
                                        final String isoCode = countryNode.getAttribute("ISOCode");
                                        Country country;
                                        if (countriesByIso.containsKey(isoCode)) {
                                            country = (Country) countriesByIso.get(isoCode);
                                        } else {
                                            // The regex strips at most one whitespace character
                                            // from each end, so "  France " becomes " France". The
                                            // Country constructor may still replace the name with
                                            // a localized one.
                                            country = new Country(loader.service.serviceId, countryNode.getAttribute("name").replaceAll("(^\\s)|(\\s$)", ""), countryNode.getAttribute("ISOCode"));
                                            countriesByIso.put(isoCode, country);
                                        }
                                        // Lists are created lazily, so an issue with no countries,
                                        // regions, parents or categories keeps null in that field.
                                        // Code that reads these lists must allow null.
                                        if (issue.pageList == null) {
                                            issue.pageList = new ArrayList();
                                        }
                                        issue.pageList.add(country);
                                        for (final XmlNode regionNode : countryNode.children) {
                                            // Only region children count; other tags under a
                                            // country are ignored. Regions go to clipList and
                                            // countries to pageList.
                                            if (regionNode.tag.equals("region")) {
                                                if (issue.clipList == null) {
                                                    issue.clipList = new ArrayList();
                                                }
                                                final String regionName = regionNode.getAttribute("name");
                                                Category category;
                                                if (regionsByName.containsKey(regionName)) {
                                                    category = (Category) regionsByName.get(regionName);
                                                } else {
                                                    // The first region element seen for a name defines
                                                    // the shared Category. Later elements with the same
                                                    // name are not read again.
                                                    category = Category.Companion.fromAttributes(loader.service.serviceId, regionNode);
                                                    regionsByName.put(regionName, category);
                                                }
                                                issue.clipList.add(category);
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "parents": {
                                    for (final XmlNode parentNode : section.children) {
                                        final String lowerCase = parentNode.getAttribute("cid").toLowerCase(Locale.US);
                                        // Empty cids are dropped, but duplicates are kept here.
                                        if (!TextUtils.isEmpty(lowerCase)) {
                                            if (issue.itemList == null) {
                                                issue.itemList = new ArrayList();
                                            }
                                            issue.itemList.add(lowerCase);
                                        }
                                    }
                                    break;
                                }
                                case "basecontent-categories":
                                case "categories": {
                                    for (final XmlNode categoryNode : section.children) {
                                        if (issue.articleList == null) {
                                            issue.articleList = new ArrayList();
                                        }
                                        final String categoryName = categoryNode.getAttribute("name");
                                        // The shared map stores its own instance with order forced
                                        // to 0. The issue's list gets the result of a separate
                                        // fromAttributes call, without that order change.
                                        if (!categoriesByName.containsKey(categoryName)) {
                                            final Category category = Category.Companion.fromAttributes(loader.service.serviceId, categoryNode);
                                            category.order = 0;
                                            categoriesByName.put(categoryName, category);
                                        }
                                        issue.articleList.add(Category.Companion.fromAttributes(loader.service.serviceId, categoryNode));
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case "categories":
                    case "basecontent-categories": {
                        // Top-level category sections go into categoriesByName with no parent
                        // Category.
                        loader.parseCategories(categoriesByName, child, null);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            // Released only after every child has been read; nothing below uses the tree.
            root.release();
            result = publications;
        } else {
            result = publications;
        }
        // requireNonNull throws if the component returns no settings DAO, before any database
        // work.
        final NewspaperCatalogDao settings = AppComponent2.getInstance().getSettings();
        final long serviceId = loader.service.serviceId;
        Objects.requireNonNull(settings);
        // Stored rows for this service are read before the transaction below runs clearTables, so
        // the values seen here are those from before this load.
        if (result != null && !result.isEmpty()) {
            // Indexed by cid. If two parsed issues share a cid, only the later one receives the
            // stored values.
            final Hashtable hashtable = new Hashtable<>();
            for (final Issue issue : (List<Issue>) result) {
                hashtable.put(issue.cid, issue);
            }
            final SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getDatabase();
            final Cursor query = SqlHelper.query(db, "newspapers", new String[]{"cid", "date_latest", "date_activated", "issue_version", "expunge_version", "radio_disabled", "layout_version"}, NewspaperCatalogDao.serviceClause(new Long[]{serviceId}), null, null);
            if (query != null) {
                try {
                    while (query.moveToNext()) {
                        final String cid = query.getString(0);
                        final long dateLatest = query.getLong(1);
                        final long dateActivated = query.getLong(2);
                        final int issueVersion = query.getInt(3);
                        final String expungeVersion = query.getString(4);
                        final int radioDisabled = query.getInt(5);
                        final int layoutVersion = query.getInt(6);
                        final Issue issue = (Issue) hashtable.get(cid);
                        if (issue != null) {
                            // Dates only move forward. A stored date_latest is taken only when it
                            // is positive and later than the issue's date; a stored 1000 replaces
                            // 900 but not 1200.
                            if (dateLatest > 0L && (issue.issueDate == null || issue.issueDate.getTime() < dateLatest)) {
                                issue.issueDate = new Date(dateLatest);
                            }
                            if (dateActivated > 0L && (issue.lastModified == null || issue.lastModified.getTime() < dateActivated)) {
                                issue.lastModified = new Date(dateActivated);
                            }
                            // The version and flag columns are copied as stored, replacing
                            // whatever the issue held.
                            issue.issueVersion = issueVersion;
                            issue.expungeVersion = expungeVersion;
                            issue.kind = radioDisabled;
                            issue.radioCount = layoutVersion;
                        }
                    }
                } finally {
                    query.close();
                }
            }
        }
        final SQLiteDatabase database = AppComponent2.getInstance().getDataStorageHelper().getDatabase();
        // A null database skips all writes, but the parsed list is still returned.
        if (database != null) {
            try {
                // Clearing and inserting share one transaction. On any exception the error is
                // logged, setTransactionSuccessful is skipped, and endTransaction rolls back the
                // whole reload. The exception is not rethrown.
                database.beginTransaction();
                loader.catalog.clearTables(database);
                // With no FeaturedTitles, hidden and sortOrder are left as parsed. Otherwise,
                // issues listed in the map get hidden true and their listed position as sortOrder.
                if (!sortOrder.isEmpty()) {
                    for (final Issue issue : (List<Issue>) publications) {
                        issue.hidden = sortOrder.containsKey(issue.cid);
                        issue.sortOrder = (Integer) sortOrder.get(issue.cid);
                    }
                }
                CountryDao.insertAll(database, countriesByIso.values());
                CategoryDao.insertAll(database, categoriesByName.values());
                // Regions are written through the same CategoryDao call as categories.
                CategoryDao.insertAll(database, regionsByName.values());
                final NewspaperCatalogDao catalogDao = AppComponent2.getInstance().getSettings();
                final List list = publications;
                catalogDao.insertAll(database, list);
                for (final Issue issue : (List<Issue>) list) {
                    // The parent title is stored as one of the issue's parents
                    if (!TextUtils.isEmpty(issue.originalCid) && !issue.cid.equals(issue.originalCid)) {
                        if (issue.itemList == null) {
                            issue.itemList = new ArrayList();
                        }
                        // The contains check stops originalCid from being added twice when the
                        // parents section already listed it.
                        if (!issue.itemList.contains(issue.originalCid)) {
                            issue.itemList.add(issue.originalCid);
                        }
                    }
                    final ArrayList itemList = issue.itemList;
                    // Issues with no parents write no supplement rows.
                    if (itemList == null || itemList.isEmpty()) {
                        continue;
                    }
                    SupplementDao.insertAll(database, issue.cid, loader.service.serviceId, issue.itemList);
                }
                // Groups are inserted last, still before setTransactionSuccessful.
                for (final IssueRecord issueRecord : (List<IssueRecord>) groups) {
                    AppComponent2.getInstance().groupDaoProvider.get().insert(issueRecord);
                }
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.log(ex);
            } finally {
                database.endTransaction();
            }
        }
        // This is the same object as publications, so the caller's reference already holds these
        // issues.
        return result;
    }
}
