/*
 * Creates, migrates and opens the app's SQLite database as an SQLiteOpenHelper at schema version
 * 96. On a fresh install, onCreate builds the tables in one transaction. executeAllStatements then
 * adds the indexes declared by the catalog, page, stats and order classes, and a cache cleanup
 * task is queued. On an older install, onUpgrade enters its switch at the stored version and falls
 * through each later step, while a version below 21 is wiped and rebuilt through onCreate.
 * getDatabase caches one writable connection opened under dbLock, and deleteOrphanRows uses it to
 * purge rows whose service id is no longer in services.
 */
package app.ui4;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import app.db.ExpungeTableUpgrade;
import app.db.bundles.NewspaperBundleIndexes;
import app.catalog.db.CategoryDao;
import app.catalog.db.CountryDao;
import app.catalog.db.NewspaperCatalogDao;
import app.catalog.db.NewspaperCategoryDao;
import app.catalog.db.NewspaperCountryDao;
import app.catalog.db.NewspaperGroupDao;
import app.catalog.db.NewspaperLatestDateDao;
import app.catalog.db.SupplementDao;
import com.evsanor.pressreader.android.core.CacheCleanupTask;
import com.evsanor.pressreader.android.core.StorageUtils;
import com.evsanor.pressreader.android.core.TaskExecutor;
import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.config2.DeviceIdentifier;
import indexes.ExtraIndexes;
import logging.Logger;
import data.orders.RecentOrdersDao;
import app.pages.PageDao;
import app.purchase2.PrefsHelper;
import storage.MyLibraryStatsDbAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android's SQLiteOpenHelper calls onCreate, onUpgrade or onDowngrade from the first
 * getWritableDatabase call, which in this class happens inside getDatabase, so schema work runs
 * when a connection is first requested.
 */
public final class DataStorageHelper extends SQLiteOpenHelper {
    /**
     * Monitor held while getDatabase opens a connection, so threads that find no open connection
     * run getWritableDatabase one at a time.
     */
    public final Object dbLock = new Object();
    /**
     * Connection cached by getDatabase and reused while isOpen() reports true. It is null until
     * the first successful open, and getDatabase notices a closed one through isOpen.
     */
    public SQLiteDatabase database;

    /**
     * Preferences written by onCreate for the check_old_data_dir flag, and by upgrade step 75,
     * which clears the push id.
     */
    public final AppPreferences settings;
    /**
     * Used by onCreate to resolve the device id when its id algorithm reports 1, and by upgrade
     * step 75 to save the id.
     */
    public final DeviceIdentifier deviceIdentifier;
    /**
     * Read only by upgrade step 52, which adds the library columns only when the build flag it
     * returns is enabled.
     */
    public final AppConfig config;

    /**
     * Only stores the collaborators. No database is opened here; that waits for the first
     * getDatabase call.
     */
    public DataStorageHelper(Context context, AppPreferences settings, DeviceIdentifier deviceIdentifier, AppConfig config) {
        // A null factory gives default cursors. The 96 is the schema version: when a stored
        // database has a lower number, onUpgrade runs with that number as oldVersion. Raising it
        // therefore needs a matching new case in the switch, and onCreate must already produce the
        // final schema.
        super(context, AppConfig.DATABASE_NAME, null, 96);
        this.settings = settings;
        this.deviceIdentifier = deviceIdentifier;
        this.config = config;
    }

    /**
     * Copies supplement links out of newspapers into newspaper_supplement, used by upgrade step 78
     * right after that table and its indexes are created. Each newspapers row whose parent_cid
     * differs from its cid becomes one row: for example, service_id 3, cid B, parent_cid A is
     * inserted as cid B, parent_cid A, service_id 3. Rows with a NULL parent_cid drop out, because
     * comparing NULL with != yields NULL rather than true in SQL.
     */
    public static void copyParentCidSupplements(SQLiteDatabase db) {
        // All inserts share one transaction. It commits only if setTransactionSuccessful below is
        // reached, so an exception from the query or an insert rolls back every copied row and
        // propagates to the caller.
        db.beginTransaction();
        try {
            // The cursor positions 0, 1 and 2 used below follow this SELECT list, so reordering it
            // means changing the getString and getLong indexes too. try-with-resources closes the
            // cursor even when an insert throws.
            try (Cursor cursor = db.rawQuery("SELECT cid, parent_cid, service_id FROM newspapers WHERE parent_cid != cid", null)) {
                if (cursor != null) {
                    DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, "newspaper_supplement");
                    // getColumnIndex resolves positions from the target table's own column list,
                    // so the binds below do not depend on the order in which newspaper_supplement
                    // declares its columns.
                    final int serviceIdColumn = inserter.getColumnIndex("service_id");
                    final int parentCidColumn = inserter.getColumnIndex("parent_cid");
                    final int cidColumn = inserter.getColumnIndex("cid");

                    while (cursor.moveToNext()) {
                        try {
                            // prepareForInsert clears the bindings of the previous row before the
                            // three new values are bound by position.
                            inserter.prepareForInsert();
                            inserter.bind(cidColumn, cursor.getString(0));
                            inserter.bind(parentCidColumn, cursor.getString(1));
                            inserter.bind(serviceIdColumn, cursor.getLong(2));
                            inserter.execute();
                        } finally {
                            inserter.close();
                        }
                    }
                }
            }
            // Reached only when the whole copy finished without an exception, so endTransaction
            // then commits instead of rolling back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds the library and preview columns through execLogged, so each ALTER fails on its own. A
     * column that already exists logs a duplicate-column error, and the next statement still runs.
     * Called only from upgrade step 52 when the build flag in config is enabled.
     */
    public final void addLibraryColumns(SQLiteDatabase db) {
        execLogged(db, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
        execLogged(db, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
        execLogged(db, "ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
        execLogged(db, "ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
        execLogged(db, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
        execLogged(db, "ALTER TABLE my_library_items ADD COLUMN width INTEGER");
        execLogged(db, "ALTER TABLE my_library_items ADD COLUMN height INTEGER");
        execLogged(db, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
        execLogged(db, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
        execLogged(db, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
    }

    /**
     * Adds services.display_name and logs instead of throwing when the column already exists.
     * Upgrade steps 76 and 78 both call it, so on a database that went through 76 the second call
     * only logs.
     */
    public final void addServiceDisplayName(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE services ADD COLUMN display_name TEXT");
        } catch (SQLiteException e) {
            Logger.error(e);
        }
    }

    /**
     * Removes rows from the per-service tables whose service id is not found in services, using
     * the shared connection from getDatabase. The deletes are not wrapped in a transaction and
     * share one try. The first failing statement, for example one naming a table that does not
     * exist, stops the remaining ones, while the earlier deletes stay applied.
     */
    public final void deleteOrphanRows() {
        // getDatabase may open the connection here and so run pending schema steps first. A null
        // result means it could not be opened, and nothing is deleted.
        SQLiteDatabase db = getDatabase();
        if (db == null) return;
        try {
            // Each subquery keeps a row only if its service id matches some services.id, so
            // removing a service from services makes its categories, links, newspapers and offline
            // actions go on the next call.
            db.execSQL("delete from categories where service_id not in (select id from services )");
            // The two link tables name the column newspaper_service_id while the others use
            // service_id. A new per-service table must use the column name its own schema
            // declares.
            db.execSQL("delete from newspapers_to_countries where newspaper_service_id not in (select id from services )");
            db.execSQL("delete from newspapers_to_categories where newspaper_service_id not in (select id from services )");
            db.execSQL("delete from newspapers_to_bundles where service_id not in (select id from services )");
            db.execSQL("delete from newspaper_radio where service_id not in (select id from services )");
            db.execSQL("delete from newspapers where service_id not in (select id from services )");
            db.execSQL("delete from bundles where service_id not in (select id from services )");
            db.execSQL("delete from countries where service_id not in (select id from services )");
            db.execSQL("delete from my_library_recent_orders where service_id not in (select id from services )");
            db.execSQL("delete from newspapers_latest_date where service_id not in (select id from services )");
            db.execSQL("delete from newspaper_group where service_id not in (select id from services )");
            db.execSQL("delete from newspaper_supplement where service_id not in (select id from services )");
            db.execSQL("delete from offline_actions where service_id not in (select id from services )");
            db.execSQL("delete from newspaper_edition where service_id not in (select id from services )");
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Runs one SQL statement and swallows an SQLiteException, logging it under the
     * DataStorageHelper tag. This lets a list of ALTER or CREATE statements be applied where some
     * columns, tables or indexes may already exist. Exceptions that are not SQLiteException still
     * propagate.
     */
    public final void execLogged(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLiteException ex) {
            Logger.root.tag("DataStorageHelper");
            Logger.root.error(ex);
        }
    }

    /**
     * Adds newspapers.alternative_name and its index. Upgrade steps 77 and 78 both call this.
     */
    public final void addAlternativeName(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE newspapers ADD COLUMN alternative_name TEXT");
            // The index is created in the same try, after the column. When the ALTER throws
            // because the column already exists, this CREATE INDEX is skipped and only the error
            // is logged.
            db.execSQL("CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);");
        } catch (SQLiteException ex) {
            Logger.error(ex);
        }
    }

    /**
     * Runs from the first getWritableDatabase call when no database file exists, and again from
     * onUpgrade when the stored version is 21 or lower. The order matters: preferences and device
     * id first, then the tables, then the indexes that refer to those tables, then a background
     * cache cleanup.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The preference is written before the schema is built, so it is set even if table
        // creation below throws.
        PrefsHelper.putBoolean(settings.prefs, "check_old_data_dir", false);
        // Only an id algorithm of 1 resolves the device id here; any other value leaves the
        // identifier untouched in this method.
        if (deviceIdentifier.getIdAlgorithm() == 1) {
            deviceIdentifier.resolveDeviceId();
        }

        // The CREATE TABLE statements run in one transaction that ends in the finally block. The
        // tables must exist before executeAllStatements runs, since its index statements refer to
        // them.
        db.beginTransaction();
        try {
            // A new install skips onUpgrade entirely. Each table here must therefore carry the
            // columns that the upgrade steps add, and a column added in a new case also has to be
            // added to the matching CREATE TABLE here.
            db.execSQL("CREATE TABLE services (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT not null,display_name TEXT,client_name TEXT not null,url TEXT not null,application_url TEXT not null,user_name TEXT not null,activation_number TEXT not null,activation_type INTEGER not null,activation_id TEXT,online_view_url TEXT,logon_name TEXT,full_name TEXT,photo_url TEXT,account_number INTEGER,user_info TEXT);CREATE UNIQUE INDEX idx_by_name ON services(name);");
            db.execSQL("CREATE TABLE my_library_items (issue_id TEXT NOT NULL,title TEXT NOT NULL,pages_count INTEGER NOT NULL,enable_smart INTEGER NOT NULL,parent_name TEXT,country TEXT NOT NULL,language TEXT NOT NULL,state INTEGER NOT NULL,license_urls TEXT NOT NULL,current_page_number INTEGER NOT NULL,certificate TEXT,advice INTEGER,is_right_to_left INTEGER,message_id INTEGER NOT NULL,download_date TEXT,expiration_date TEXT,prevent_cleanup INTEGER,service_name TEXT NOT NULL,sound_disabled INTEGER,layout_version INTEGER,language_support INTEGER,is_opened INTEGER,is_smartflow_disabled INTEGER,is_bookmarks_restricted INTEGER,is_page_printing_disabled INTEGER,is_article_printing_disabled INTEGER,is_comments_disabled INTEGER,is_article_email_sharing_disabled INTEGER,is_diggit_disabled INTEGER,is_delicious_disabled INTEGER,is_facebook_disabled INTEGER,is_twitter_disabled INTEGER,is_livejournal_disabled INTEGER,is_wordpress_disabled INTEGER,is_evernote_disabled INTEGER,is_instapaper_disabled INTEGER,is_onenote_disabled INTEGER,is_translation_disabled INTEGER,is_translation_disabled_by_publisher INTEGER,is_copy_article_disabled INTEGER,is_vote_disabled INTEGER,enc_type INTEGER NOT NULL,is_tracked INTEGER,parent_cid TEXT,supplement_name TEXT,background_color TEXT,width INTEGER,height INTEGER,message_date INTEGER,expunge_version TEXT,sent_time INTEGER,mylibrary_type INTEGER,base_dir TEXT,schedule TEXT,disable_feature1 INTEGER,additional_raw_data TEXT,is_sample_content INTEGER,renew_error BOOLEAN);");
            db.execSQL("CREATE TABLE pages (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,page_name TEXT NOT NULL,section_name TEXT NOT NULL,width INTEGER NOT NULL,height INTEGER NOT NULL,zoom_scales TEXT NOT NULL);");
            db.execSQL("CREATE TABLE expunges (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,label TEXT NOT NULL,label_orientation INTEGER NOT NULL,font_name TEXT NOT NULL,font_size INTEGER NOT NULL,font_color INTEGER NOT NULL,border_style TEXT NOT NULL,border_thickness TEXT NOT NULL,border_color INTEGER NOT NULL,fill_color INTEGER NOT NULL,rects TEXT NOT NULL);");
            db.execSQL("CREATE TABLE subscriptions (id INTEGER PRIMARY KEY,service_name TEXT NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,country TEXT NOT NULL,language TEXT NOT NULL);");
            // newspapers is keyed by service_id and cid. The same statement is repeated in upgrade
            // step 40, so the two copies have to be kept identical.
            db.execSQL("CREATE TABLE newspapers (service_id INTEGER NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,parent_name TEXT,reading_allowed INTEGER NOT NULL,printing_allowed INTEGER NOT NULL,export_allowed INTEGER NOT NULL,enable_smart INTEGER NOT NULL,background_color INTEGER NOT NULL,media TEXT NOT NULL,is_right_to_left INTEGER NOT NULL,rate INTEGER NOT NULL,supplement_name TEXT,schedule TEXT NOT NULL,subscribed INTEGER NOT NULL,country_iso_code TEXT NOT NULL,title_is_free INTEGER,title_is_favorite INTEGER,language TEXT NOT NULL,parent_cid TEXT,type INTEGER,order_num INTEGER,regional_parent_cid TEXT,regional_parent_name TEXT,is_language_supported INTEGER,language_iso TEXT NOT NULL,date_latest INTEGER,date_activated INTEGER,preview_width INTEGER,preview_height INTEGER,layout_version INTEGER,radio_disabled INTEGER,expunge_version TEXT,issue_version INTEGER,title_is_featured INTEGER,featured_order_num INTEGER,alternative_name TEXT,slug TEXT,visibility INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid));");
            db.execSQL("CREATE TABLE bundles (service_id INTEGER NOT NULL,product_id TEXT NOT NULL,product_name TEXT NOT NULL,product_type INTEGER NOT NULL,issue_date_from TEXT NOT NULL,issue_date_to TEXT NOT NULL,is_flexible INTEGER NOT NULL,is_renewable INTEGER NOT NULL,is_renewable_in_appstore INTEGER NOT NULL,is_subscription INTEGER NOT NULL,bundle_start_date TEXT,issues_limit INTEGER NOT NULL,prepaid_issues_expired_after TEXT NOT NULL,itunes_product_id TEXT, currency TEXT, bundle_price TEXT, order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,product_id));");
            db.execSQL("CREATE TABLE countries (service_id INTEGER NOT NULL,iso_code TEXT NOT NULL,name TEXT NOT NULL,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,iso_code));");
            db.execSQL("CREATE TABLE categories (service_id INTEGER NOT NULL,id TEXT NULL,name TEXT NOT NULL,display_name TEXT NOT NULL,slug TEXT NOT NULL,parent_name TEXT,category_order INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name));");
            db.execSQL("CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,country_iso_code TEXT NOT NULL);");
            db.execSQL("CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,category_name TEXT NOT NULL,newspaper_order INTEGER);");
            db.execSQL("CREATE TABLE newspapers_to_bundles (service_id INTEGER NOT NULL,cid TEXT NOT NULL,bundle_id TEXT NOT NULL,price INTEGER NOT NULL,apply_to_sections INTEGER NOT NULL,is_exclude INTEGER NOT NULL,issue_date TEXT,issue_weekdays TEXT NOT NULL);");
            db.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");
            db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
            db.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");
            db.execSQL("CREATE TABLE newspaper_radio (service_id INT NOT NULL,issue_id TEXT NOT NULL,current_article TEXT NOT NULL,current_section TEXT NOT NULL,opened_articles TEXT);");
            db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
            db.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");
            // The composite key includes parent_cid, so one cid may be linked to several parents
            // within a service. Upgrade step 78 creates the same table and fills it from
            // newspapers.
            db.execSQL("CREATE TABLE newspaper_supplement (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
            db.execSQL("CREATE TABLE offline_actions (service_id INTEGER NOT NULL,action_id INTEGER PRIMARY KEY AUTOINCREMENT,action_type INTEGER NOT NULL,action_on_item TEXT,action_data TEXT NOT NULL);");
            db.execSQL("CREATE TABLE newspaper_edition (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
            db.execSQL("CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");
            db.execSQL("CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);");
            // cid is UNIQUE here, which lets upgrade step 94 use cid as the key when it reads and
            // rewrites each book's bookmarks and highlights.
            db.execSQL("CREATE TABLE books (cid TEXT NOT NULL UNIQUE, location TEXT,bookmarks TEXT,highlights TEXT);");
            db.execSQL("CREATE TABLE books_catalog (id INTEGER PRIMARY KEY, filter_path TEXT NOT NULL, continuation_token_param TEXT, limit_param INTEGER NOT NULL, next_token_param TEXT, meta_data TEXT);");
            db.execSQL("CREATE TABLE books_catalog_cross_references (id INTEGER PRIMARY KEY, catalog_id INTEGER NOT NULL, book_entity_id INTEGER NOT NULL);");
            db.execSQL("CREATE TABLE book_entity (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, title TEXT, lang TEXT, subtitle TEXT, description TEXT, page_count INTEGER, publication_date INTEGER, full_content_id TEXT, sample_content_id TEXT, cover_image_id TEXT, cover_content_type TEXT, is_free INTEGER, is_sponsored INTEGER, publisher_id INTEGER);");
            db.execSQL("CREATE TABLE book_series (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, series_id INTEGER NOT NULL, series_title TEXT, series_subtitle TEXT, series_number TEXT);");
            db.execSQL("CREATE INDEX book_series_idx_by_book_id ON book_series(book_id);");
            db.execSQL("CREATE TABLE book_entity_category (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, category_id INTEGER NOT NULL, category_name TEXT,category_slug TEXT);");
            db.execSQL("CREATE INDEX book_entity_category_idx_by_book_id ON book_entity_category(book_id);");
            db.execSQL("CREATE TABLE book_entity_contributor (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, reference_id INTEGER, reference_name TEXT, reference_type TEXT);");
            db.execSQL("CREATE INDEX book_entity_contributor_idx_by_book_id ON book_entity_contributor(book_id);");
            db.execSQL("CREATE TABLE book_entity_content (id INTEGER PRIMARY KEY, content_id TEXT NOT NULL, content_type TEXT, content_size INTEGER);");
            db.execSQL("CREATE INDEX book_entity_contributor_idx_by_id ON book_entity_contributor(id);");
            db.execSQL("CREATE TABLE book_entity_reference (id INTEGER PRIMARY KEY,reference_id INTEGER, reference_name TEXT);");
            db.execSQL("CREATE INDEX book_entity_reference_idx_by_id ON book_entity(id);");
            db.execSQL("CREATE TABLE book_publisher (id INTEGER PRIMARY KEY, publisher_id INTEGER, publisher_name TEXT, publisher_description TEXT);");
            db.execSQL("CREATE INDEX book_publisher_idx_by_id ON book_entity(id)");
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // Indexes are added after the table transaction has ended. executeAllStatements opens its
        // own transaction and logs each index that fails instead of stopping.
        executeAllStatements(db);
        String tag = StorageUtils.TAG;
        // The cleanup runs asynchronously on the shared TaskExecutor, so onCreate returns without
        // waiting for it.
        TaskExecutor.instance.execute(new CacheCleanupTask());
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws when the stored version is
     * newer than 96. Here the downgrade is only logged, and the database opens with its newer
     * schema unchanged.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Logger.root.tag("DataStorageHelper");
        Logger.root.debug(String.format("onDowngrade invoked.  OldVersion=%s newVersion=%s", oldVersion, newVersion));
    }

    /**
     * Called by SQLiteOpenHelper inside its own transaction when the stored version is below 96.
     * For example, stored version 93 runs steps 93, 94 and 95, taking oldVersion to 96 before the
     * break. Most steps catch and log SQLiteException, so a column or table that already exists
     * does not abort the chain. A step without that guard lets its exception escape, and the
     * helper's transaction then rolls back the whole upgrade.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.tagged(StorageUtils.class.getName()).info("Updating database from version " + oldVersion + " to " + newVersion);
        // Each step falls through so that every later migration is applied too.
        switch (oldVersion) {
            // Version 21 is the oldest schema that is migrated. Anything lower matches no case and
            // is rebuilt by the block after the switch.
            case 21:
                db.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");
                oldVersion++;
            case 22:
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN advice INTEGER");
                oldVersion++;
            case 23:
                db.execSQL("ALTER TABLE newspapers ADD COLUMN supplement_name TEXT");
                db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_free INTEGER");
                oldVersion++;
            case 24:
                db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_favorite INTEGER");
                oldVersion++;
            case 25:
                db.execSQL("ALTER TABLE newspapers ADD COLUMN parent_cid TEXT");
                oldVersion++;
            case 26:
                db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
                oldVersion++;
            // Steps 27 and 28 change nothing but the counter. They still have to be listed so that
            // a database stored at either version enters the chain.
            case 27:
                oldVersion++;
            case 28:
                oldVersion++;
            case 29:
                db.execSQL("ALTER TABLE services ADD COLUMN activation_id TEXT;");
                oldVersion++;
            case 30:
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_right_to_left INTEGER");
                oldVersion++;
            case 31:
                // From here on, most steps are wrapped in a try, so an ALTER on a column that
                // already exists is logged and the chain continues.
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN type INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN order_num INTEGER");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 32:
                try {
                    // message_id is declared NOT NULL in onCreate but added here as a nullable
                    // column, so rows that already exist get NULL in it.
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN message_id INTEGER");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 33:
                try {
                    db.execSQL("CREATE TABLE newspaper_radio (service_id INT NOT NULL,issue_id TEXT NOT NULL,current_article TEXT NOT NULL,current_section TEXT NOT NULL,opened_articles TEXT);");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 34:
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN download_date TEXT");
                oldVersion++;
            case 35:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN prevent_cleanup INTEGER");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 36:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN service_name TEXT");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 37:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN is_language_supported INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN language_support INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN layout_version INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN sound_disabled INTEGER");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 38:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_opened INTEGER");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 39:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN expiration_date TEXT");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 40:
                try {
                    // Dropping and recreating newspapers discards its rows and gives it the full
                    // current column set at once. The later steps that add newspapers columns then
                    // get duplicate-column errors, which their catches or execLogged log.
                    db.execSQL("DROP TABLE IF EXISTS newspapers");
                    db.execSQL("CREATE TABLE newspapers (service_id INTEGER NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,parent_name TEXT,reading_allowed INTEGER NOT NULL,printing_allowed INTEGER NOT NULL,export_allowed INTEGER NOT NULL,enable_smart INTEGER NOT NULL,background_color INTEGER NOT NULL,media TEXT NOT NULL,is_right_to_left INTEGER NOT NULL,rate INTEGER NOT NULL,supplement_name TEXT,schedule TEXT NOT NULL,subscribed INTEGER NOT NULL,country_iso_code TEXT NOT NULL,title_is_free INTEGER,title_is_favorite INTEGER,language TEXT NOT NULL,parent_cid TEXT,type INTEGER,order_num INTEGER,regional_parent_cid TEXT,regional_parent_name TEXT,is_language_supported INTEGER,language_iso TEXT NOT NULL,date_latest INTEGER,date_activated INTEGER,preview_width INTEGER,preview_height INTEGER,layout_version INTEGER,radio_disabled INTEGER,expunge_version TEXT,issue_version INTEGER,title_is_featured INTEGER,featured_order_num INTEGER,alternative_name TEXT,slug TEXT,visibility INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid));");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 41:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_smartflow_disabled INTEGER");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 42:
                try {
                    // String.format only fills the table and column names into a fixed template,
                    // and each statement adds one INTEGER column. All sixteen share one try, so
                    // the first failure skips the rest of this step.
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_bookmarks_restricted"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_page_printing_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_article_printing_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_comments_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_article_email_sharing_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_diggit_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_delicious_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_facebook_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_twitter_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_livejournal_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_wordpress_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_evernote_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_instapaper_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_translation_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_copy_article_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_vote_disabled"));
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 43:
                // Step 43 only advances the counter.
                oldVersion++;
            case 44:
                try {
                    db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 45:
                try {
                    // DEFAULT 2 also gives every row that already exists an enc_type of 2, since
                    // SQLite applies a column default to existing rows on ADD COLUMN.
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN enc_type INTEGER DEFAULT 2");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 46:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN date_latest INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN date_activated INTEGER");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 47:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 48:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 49:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 50:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN width INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN height INTEGER");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 51:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
            case 52:
                // With config's build flag off, this step only advances the counter.
                if (config.getAppBuild().isEnabled()) {
                    addLibraryColumns(db);
                }
                oldVersion++;
            case 53:
                try {
                    // Steps 53, 54 and 56 drop and recreate their tables, so the rows in recent
                    // orders, categories, category links and country links are lost and the tables
                    // start empty.
                    db.execSQL("DROP TABLE IF EXISTS my_library_recent_orders");
                    db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 54:
                try {
                    db.execSQL("DROP TABLE IF EXISTS categories");
                    db.execSQL("CREATE TABLE categories (service_id INTEGER NOT NULL,id TEXT NULL,name TEXT NOT NULL,display_name TEXT NOT NULL,slug TEXT NOT NULL,parent_name TEXT,category_order INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name));");
                    db.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
                    db.execSQL("CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,category_name TEXT NOT NULL,newspaper_order INTEGER);");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 55:
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN message_date INTEGER");
                oldVersion++;
            case 56:
                try {
                    db.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
                    db.execSQL("CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,country_iso_code TEXT NOT NULL);");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 57:
                // Step 57 builds the full index set. executeAllStatements logs each index that
                // already exists or whose table does not exist yet, so it can run on a partly
                // migrated schema.
                executeAllStatements(db);
                oldVersion++;
            case 58:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN online_view_url TEXT");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 59:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN expunge_version TEXT");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 60:
                // execLogged gives each column its own failure handling, so one existing column
                // does not stop the other three as a shared try would.
                execLogged(db, "ALTER TABLE newspapers ADD COLUMN expunge_version TEXT");
                execLogged(db, "ALTER TABLE newspapers ADD COLUMN layout_version INTEGER");
                execLogged(db, "ALTER TABLE newspapers ADD COLUMN radio_disabled INTEGER");
                execLogged(db, "ALTER TABLE newspapers ADD COLUMN issue_version INTEGER");
                oldVersion++;
            case 61:
                execLogged(db, "ALTER TABLE services ADD COLUMN logon_name TEXT");
                execLogged(db, "ALTER TABLE services ADD COLUMN full_name TEXT");
                oldVersion++;
            case 62:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN photo_url TEXT");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 63:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_featured INTEGER");
                    db.execSQL("CREATE INDEX newspapers_idx_by_title_is_featured ON newspapers(title_is_featured)");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 64:
                try {
                    db.execSQL("CREATE TABLE expunges (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,label TEXT NOT NULL,label_orientation INTEGER NOT NULL,font_name TEXT NOT NULL,font_size INTEGER NOT NULL,font_color INTEGER NOT NULL,border_style TEXT NOT NULL,border_thickness TEXT NOT NULL,border_color INTEGER NOT NULL,fill_color INTEGER NOT NULL,rects TEXT NOT NULL);");
                    // Only the first expunge index statement is run here. executeAllStatements
                    // runs the full list on new installs and in step 57.
                    db.execSQL(ExpungeTableUpgrade.indexStatements[0]);
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 65:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN featured_order_num INTEGER");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 66:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_onenote_disabled INTEGER");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 67:
                try {
                    // Only the first recent-orders index runs here, in its own try, so a failure
                    // does not stop newspapers_latest_date from being created next.
                    db.execSQL(RecentOrdersDao.CREATE_INDEX_STATEMENTS[0]);
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                try {
                    db.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");
                    db.execSQL(NewspaperLatestDateDao.indexSql[0]);
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 68:
                // DEFAULT '' gives existing bundles and newspapers rows an empty string instead of
                // NULL in these columns.
                execLogged(db, "ALTER TABLE bundles ADD COLUMN currency TEXT DEFAULT ''");
                execLogged(db, "ALTER TABLE bundles ADD COLUMN bundle_price TEXT DEFAULT ''");
                execLogged(db, "ALTER TABLE bundles ADD COLUMN order_num INTEGER");
                execLogged(db, "ALTER TABLE my_library_items ADD COLUMN is_tracked INTEGER");
                execLogged(db, "ALTER TABLE newspapers ADD COLUMN regional_parent_cid TEXT DEFAULT ''");
                execLogged(db, "ALTER TABLE newspapers ADD COLUMN regional_parent_name TEXT DEFAULT ''");
                oldVersion++;
            case 69:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN sent_time INTEGER");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 70:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN mylibrary_type INTEGER");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 71:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN base_dir TEXT");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 72:
                try {
                    db.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 73:
                // Step 73 drops reading_map_sta and recreates it empty with the same columns,
                // discarding any stored messages.
                db.execSQL("DROP TABLE IF EXISTS reading_map_sta");
                db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
                oldVersion++;
            case 74:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN schedule TEXT");
                } catch (SQLiteException ex) {
                    Logger.error(ex);
                }
                oldVersion++;
            case 75:
                // Step 75 changes no schema. It clears the stored push id and saves the device id
                // through the collaborators passed to the constructor.
                settings.clearPushId();
                deviceIdentifier.saveDeviceId();
                oldVersion++;
            case 76:
                // Steps 76 and 77 use helpers that log a column already present, because step 78
                // calls the same helpers again.
                addServiceDisplayName(db);
                oldVersion++;
            case 77:
                addAlternativeName(db);
                oldVersion++;
            case 78:
                try {
                    // The supplement table, its indexes and its initial rows share one try. If any
                    // of them throws, the rest of this group is skipped and only logged, while the
                    // steps after this still run.
                    db.execSQL("CREATE TABLE newspaper_supplement (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
                    for (String index : SupplementDao.indexSql) {
                        db.execSQL(index);
                    }

                    // The copy must come after the table and index creation, since its rows go
                    // into the table just created.
                    copyParentCidSupplements(db);
                } catch (SQLiteException e) {
                    Logger.error(e);
                }

                // These repeat steps 76 and 77. On a database that already ran them, both calls
                // only log duplicate-column errors.
                addServiceDisplayName(db);
                addAlternativeName(db);
                oldVersion++;
            case 79:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN account_number INTEGER");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 80:
                // Step 80 only advances the counter.
                oldVersion++;
            case 81:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN user_info TEXT");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 82:
                try {
                    db.execSQL("CREATE TABLE offline_actions (service_id INTEGER NOT NULL,action_id INTEGER PRIMARY KEY AUTOINCREMENT,action_type INTEGER NOT NULL,action_on_item TEXT,action_data TEXT NOT NULL);");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 83:
                try {
                    // categories as recreated by step 54 already has id, so on such databases this
                    // ALTER only logs.
                    db.execSQL("ALTER TABLE categories ADD COLUMN id TEXT");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 84:
                // categories from step 54 and newspapers from step 40 already have slug. On
                // databases that passed those steps, execLogged only logs here, and the same holds
                // for step 85's two columns.
                execLogged(db, "ALTER TABLE categories ADD COLUMN slug TEXT");
                execLogged(db, "ALTER TABLE newspapers ADD COLUMN slug TEXT");
                oldVersion++;
            case 85:
                execLogged(db, "ALTER TABLE newspapers_to_categories ADD COLUMN newspaper_order INTEGER");
                execLogged(db, "ALTER TABLE categories ADD COLUMN category_order INTEGER");
                oldVersion++;
            case 86:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 87:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN additional_raw_data TEXT ");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                try {
                    // disable_feature1 is attempted again with its own try. A database entering at
                    // 87 gets it whether or not step 86 ran, and one that already has it only
                    // logs.
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 88:
                // newspaper_edition uses the same composite key shape as newspaper_supplement, so
                // one cid can appear under several parent_cid values within a service.
                try {
                    db.execSQL("CREATE TABLE newspaper_edition (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 89:
                // On databases whose newspapers table was rebuilt by step 40, the column already
                // exists and execLogged only logs.
                execLogged(db, "ALTER TABLE newspapers ADD COLUMN visibility INTEGER ");
                oldVersion++;
            case 90:
                // Each table is paired with its index. execLogged lets the index still be
                // attempted when the table already exists.
                execLogged(db, "CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");
                execLogged(db, "CREATE INDEX custom_analytics_offline_idx_by_key ON custom_analytics_offline(key);");
                oldVersion++;
            case 91:
                execLogged(db, "CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);");
                execLogged(db, "CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);");
            case 92:
                // Step 92 creates the book tables and indexes one statement at a time through
                // execLogged, matching the definitions in onCreate, so a failing statement is
                // logged and the rest continue.
                execLogged(db, "CREATE TABLE books (cid TEXT NOT NULL UNIQUE, location TEXT,bookmarks TEXT,highlights TEXT);");
                execLogged(db, "CREATE TABLE books_catalog (id INTEGER PRIMARY KEY, filter_path TEXT NOT NULL, continuation_token_param TEXT, limit_param INTEGER NOT NULL, next_token_param TEXT, meta_data TEXT);");
                execLogged(db, "CREATE TABLE books_catalog_cross_references (id INTEGER PRIMARY KEY, catalog_id INTEGER NOT NULL, book_entity_id INTEGER NOT NULL);");
                execLogged(db, "CREATE TABLE book_entity (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, title TEXT, lang TEXT, subtitle TEXT, description TEXT, page_count INTEGER, publication_date INTEGER, full_content_id TEXT, sample_content_id TEXT, cover_image_id TEXT, cover_content_type TEXT, is_free INTEGER, is_sponsored INTEGER, publisher_id INTEGER);");
                execLogged(db, "CREATE TABLE book_series (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, series_id INTEGER NOT NULL, series_title TEXT, series_subtitle TEXT, series_number TEXT);");
                execLogged(db, "CREATE INDEX book_series_idx_by_book_id ON book_series(book_id);");
                execLogged(db, "CREATE TABLE book_entity_category (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, category_id INTEGER NOT NULL, category_name TEXT,category_slug TEXT);");
                execLogged(db, "CREATE INDEX book_entity_category_idx_by_book_id ON book_entity_category(book_id);");
                execLogged(db, "CREATE TABLE book_entity_contributor (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, reference_id INTEGER, reference_name TEXT, reference_type TEXT);");
                execLogged(db, "CREATE INDEX book_entity_contributor_idx_by_book_id ON book_entity_contributor(book_id);");
                execLogged(db, "CREATE TABLE book_entity_content (id INTEGER PRIMARY KEY, content_id TEXT NOT NULL, content_type TEXT, content_size INTEGER);");
                execLogged(db, "CREATE INDEX book_entity_contributor_idx_by_id ON book_entity_contributor(id);");
                execLogged(db, "CREATE TABLE book_entity_reference (id INTEGER PRIMARY KEY,reference_id INTEGER, reference_name TEXT);");
                execLogged(db, "CREATE INDEX book_entity_reference_idx_by_id ON book_entity(id);");
                execLogged(db, "ALTER TABLE my_library_items ADD COLUMN is_sample_content INTEGER");
                execLogged(db, "CREATE TABLE book_publisher (id INTEGER PRIMARY KEY, publisher_id INTEGER, publisher_name TEXT, publisher_description TEXT);");
                execLogged(db, "CREATE INDEX book_publisher_idx_by_id ON book_entity(id)");
                try {
                    // This column is added with its own try after the book tables, so its failure
                    // does not affect them.
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_translation_disabled_by_publisher INTEGER");
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 93:
                try {
                    // execLogged already catches SQLiteException. The outer catch covers any other
                    // SQLException.
                    execLogged(db, "ALTER TABLE my_library_items ADD COLUMN renew_error BOOLEAN");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
            case 94:
                // Rewrites the stored bookmarks and highlights of each book into the newer JSON layout.
                Cursor cursor = db.rawQuery("SELECT * FROM books", null);

                // Both maps are keyed by books.cid, which is UNIQUE, so each book contributes at
                // most one bookmarks string and one highlights string. A NULL cid or a NULL column
                // leaves that book out of the matching map, and its stored value stays as it was.
                HashMap<String, String> bookmarksCids = new HashMap<>();
                HashMap<String, String> highlightsCids = new HashMap<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Column positions are looked up by name because SELECT * returns whatever
                        // column order the books table has.
                        int cid = cursor.getColumnIndex("cid");
                        int bookmarks = cursor.getColumnIndex("bookmarks");
                        int highlights = cursor.getColumnIndex("highlights");

                        String cidString = cursor.getString(cid);
                        String bookmarksString = cursor.getString(bookmarks);
                        String highlightsString = cursor.getString(highlights);

                        if (cidString != null && bookmarksString != null)
                            bookmarksCids.put(cidString, bookmarksString);
                        if (cidString != null && highlightsString != null)
                            highlightsCids.put(cidString, highlightsString);
                    }
                }

                // Holds the converted highlights document per cid. A book that fails to convert
                // never gets an entry here.
                HashMap<String, JSONObject> highlightsToChange = new HashMap<>();

                // A JSONException skips only the book whose highlights fail to convert. That book
                // keeps its old text, and every other book is still written back.
                {
                    // The trailing 'Z' is a literal character, and the formatter uses UTC, so the
                    // formatted time is UTC written with a Z suffix. Every createdAt and timestamp
                    // value is the migration time, not the original creation time of the
                    // highlight.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // HashMap iteration order is unspecified, so books are converted in no
                    // particular order. Each book's conversion is independent of the others.
                    for (Map.Entry<String, String> entry : highlightsCids.entrySet()) {
                        try {
                        String highlightsJson = entry.getValue();
                        // Each stored value must parse as a JSON object holding a highlights
                        // array. Anything else throws JSONException and skips the book.
                        JSONObject jsonObject = new JSONObject(highlightsJson);

                        JSONArray highlightsArray = jsonObject.getJSONArray("highlights");
                        JSONArray highlights = new JSONArray();
                        // Example: an old item {id:h1, text:t, color:{hexColorCode:#FFFF00},
                        // start:{href:c1.html, type:text/html, locations:{position:3,
                        // relativePosition:0}}, end:{...}} becomes {id:h1, color:#FFFF00,
                        // title:'', text:t, pageLabel:'', createdAt:now, start:{href:c1.html,
                        // partialCfi:'', position:3, relativePosition:0, type:text/html,
                        // deviceName:model}, end:{...}}.
                        for (int i = 0; i < highlightsArray.length(); i++) {
                            JSONObject highlightObject = highlightsArray.getJSONObject(i);
                            String id = highlightObject.getString("id");
                            String text = highlightObject.getString("text");
                            // color must be an object holding hexColorCode. A plain string here
                            // throws and skips the book.
                            JSONObject color = highlightObject.getJSONObject("color");
                            String hexColorCode = color.getString("hexColorCode");
                            JSONObject start = highlightObject.getJSONObject("start");
                            String hrefStart = start.getString("href");
                            String typeStart = start.getString("type");
                            JSONObject locationsStart = start.getJSONObject("locations");
                            String partialCfiStart = "";
                            // partialCfi is optional for highlights and defaults to an empty
                            // string. position and relativePosition are required, and a missing
                            // one throws and skips that book as described above.
                            if (locationsStart.has("partialCfi"))
                                partialCfiStart = locationsStart.getString("partialCfi");
                            int positionStart = locationsStart.getInt("position");
                            int relativePositionStart = locationsStart.getInt("relativePosition");
                            JSONObject end = highlightObject.getJSONObject("end");
                            String hrefEnd = end.getString("href");
                            String typeEnd = end.getString("type");
                            JSONObject locationsEnd = end.getJSONObject("locations");
                            String partialCfiEnd = "";
                            if (locationsEnd.has("partialCfi"))
                                partialCfiEnd = locationsEnd.getString("partialCfi");
                            int positionEnd = locationsEnd.getInt("position");
                            int relativePositionEnd = locationsEnd.getInt("relativePosition");

                            JSONObject highlight = new JSONObject();
                            highlight.put("id", id);
                            // The color object is flattened to its hexColorCode string. title and
                            // pageLabel have no counterpart in the old layout, so they are written
                            // as empty strings.
                            highlight.put("color", hexColorCode);
                            highlight.put("title", "");
                            highlight.put("text", text);
                            highlight.put("pageLabel", "");
                            highlight.put("createdAt", dateFormat.format(new Date()));

                            JSONObject startLocation = new JSONObject();
                            startLocation.put("href", hrefStart);
                            startLocation.put("partialCfi", partialCfiStart);
                            startLocation.put("position", positionStart);
                            startLocation.put("relativePosition", relativePositionStart);
                            startLocation.put("type", typeStart);
                            // deviceName is the model of the device running the migration, written
                            // into both the start and the end location.
                            startLocation.put("deviceName", Build.MODEL);
                            highlight.put("start", startLocation);

                            JSONObject endLocation = new JSONObject();
                            endLocation.put("href", hrefEnd);
                            endLocation.put("partialCfi", partialCfiEnd != null ? partialCfiEnd : "");
                            endLocation.put("position", positionEnd);
                            endLocation.put("relativePosition", relativePositionEnd);
                            endLocation.put("type", typeEnd);
                            endLocation.put("deviceName", Build.MODEL);
                            highlight.put("end", endLocation);

                            highlights.put(highlight);
                        }

                        // The new document wraps the converted array with the book's cid as bookId
                        // and a timestamp taken when that book finished converting.
                        JSONObject result = new JSONObject();
                        result.put("bookId", entry.getKey());
                        // The timestamp uses the same UTC formatter as createdAt, so all dates in
                        // one document share one form.
                        result.put("timestamp", dateFormat.format(new Date()));
                        result.put("highlights", highlights);
                        highlightsToChange.put(entry.getKey(), result);
                        } catch (JSONException e) {
                            Logger.error(e);
                        }
                    }
                }

                HashMap<String, JSONObject> bookmarksToChange = new HashMap<>();
                // As in the highlights block, a JSONException skips only the book whose bookmarks
                // fail to convert; every other book is still written back.
                {
                    // A second formatter with the same pattern and UTC zone, so bookmark dates
                    // have the same form as highlight dates.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    for (Map.Entry<String, String> entry : bookmarksCids.entrySet()) {
                        try {
                        String bookmarksString = entry.getValue();
                        JSONObject jsonObject = new JSONObject(bookmarksString);

                        // getJSONArray throws when bookmarks is absent or not an array, which
                        // skips the book.
                        JSONArray bookmarksArray = jsonObject.getJSONArray("bookmarks");
                        JSONArray bookmarks = new JSONArray();
                        // Example: {title:Ch2, text:x, location:[{href:c2.html, type:text/html,
                        // locations:{partialCfi:/4/2, position:7, relativePosition:1}}, {...}]}
                        // becomes {title:Ch2, text:x, pageLabel:'', createdAt:now,
                        // startLocation:{href:c2.html, partialCfi:/4/2, position:7,
                        // relativePosition:1, type:text/html, deviceName:model},
                        // endLocation:{...}}.
                        for (int i = 0; i < bookmarksArray.length(); i++) {
                            JSONObject bookmarkObject = bookmarksArray.getJSONObject(i);
                            String title = bookmarkObject.getString("title");
                            String text = bookmarkObject.getString("text");
                            JSONArray locations = bookmarkObject.getJSONArray("location");

                            // The location array must hold at least two objects: index 0 becomes
                            // the start and index 1 the end. A shorter array makes
                            // getJSONObject(1) throw JSONException, which skips the book.
                            JSONObject start = locations.getJSONObject(0);
                            String hrefStart = start.getString("href");
                            String typeStart = start.getString("type");
                            JSONObject locationsStart = start.getJSONObject("locations");
                            // Unlike highlights, partialCfi is required here. A bookmark without
                            // it throws and skips that book as described above.
                            String partialCfiStart = locationsStart.getString("partialCfi");
                            int positionStart = locationsStart.getInt("position");
                            int relativePositionStart = locationsStart.getInt("relativePosition");
                            JSONObject end = locations.getJSONObject(1);
                            String hrefEnd = end.getString("href");
                            String typeEnd = end.getString("type");
                            JSONObject locationsEnd = end.getJSONObject("locations");
                            String partialCfiEnd = locationsEnd.getString("partialCfi");
                            int positionEnd = locationsEnd.getInt("position");
                            int relativePositionEnd = locationsEnd.getInt("relativePosition");

                            // Unlike a converted highlight, a bookmark carries no id or color, and
                            // its locations go under startLocation and endLocation instead of
                            // start and end.
                            JSONObject bookmark = new JSONObject();
                            bookmark.put("title", title);
                            bookmark.put("text", text);
                            bookmark.put("pageLabel", "");
                            bookmark.put("createdAt", dateFormat.format(new Date()));

                            JSONObject startLocation = new JSONObject();
                            startLocation.put("href", hrefStart);
                            startLocation.put("partialCfi", partialCfiStart);
                            startLocation.put("position", positionStart);
                            startLocation.put("relativePosition", relativePositionStart);
                            startLocation.put("type", typeStart);
                            startLocation.put("deviceName", Build.MODEL);
                            bookmark.put("startLocation", startLocation);

                            JSONObject endLocation = new JSONObject();
                            endLocation.put("href", hrefEnd);
                            endLocation.put("partialCfi", partialCfiEnd);
                            endLocation.put("position", positionEnd);
                            endLocation.put("relativePosition", relativePositionEnd);
                            endLocation.put("type", typeEnd);
                            endLocation.put("deviceName", Build.MODEL);
                            bookmark.put("endLocation", endLocation);

                            bookmarks.put(bookmark);
                        }

                        JSONObject result = new JSONObject();
                        result.put("bookId", entry.getKey());
                        result.put("timestamp", dateFormat.format(new Date()));
                        result.put("bookmarks", bookmarks);
                        bookmarksToChange.put(entry.getKey(), result);
                        } catch (JSONException e) {
                            Logger.error(e);
                        }
                    }
                }

                // All rows were read into the maps before conversion, so closing here loses
                // nothing. The updates that follow work from the maps alone.
                cursor.close();
                // Bookmarks are written before highlights, and each update replaces only its own
                // column for the row with that cid. One try covers both loops, so an SQLException
                // stops every remaining update, including all highlight updates, and is only
                // logged.
                try {
                    for (Map.Entry<String, JSONObject> entry : bookmarksToChange.entrySet()) {
                        ContentValues cv = new ContentValues();
                        cv.put("bookmarks", entry.getValue().toString());
                        String where = "cid=?";
                        // The cid is bound as an argument through the placeholder. A cid that
                        // matches no row updates nothing and raises no error.
                        db.update("books", cv, where, new String[]{entry.getKey()});
                    }

                    for (Map.Entry<String, JSONObject> entry : highlightsToChange.entrySet()) {
                        ContentValues cv = new ContentValues();
                        cv.put("highlights", entry.getValue().toString());
                        String where = "cid=?";
                        db.update("books", cv, where, new String[]{entry.getKey()});
                    }
                } catch (SQLException ex) {
                    Logger.error(ex);
                }
                oldVersion++;

            case 95:
                try {
                    // book_entity already has is_free and is_sponsored when onCreate or step 92
                    // created it. In that case execLogged logs the duplicate-column error and
                    // moves on.
                    execLogged(db, "ALTER TABLE book_entity ADD COLUMN is_free INTEGER");
                    execLogged(db, "ALTER TABLE book_entity ADD COLUMN is_sponsored INTEGER");
                } catch (SQLException e) {
                    Logger.error(e);
                }
                oldVersion++;
                // Each case falls through to this break, so a database that enters the switch at
                // any listed version leaves it here.
                break;
            // Versions below 21 and any version the switch does not list skip every step and keep
            // the oldVersion they came in with.
            default:
                break;
        }

        // oldVersion stays at or below 21 only when no case matched, since entering at 21 raises
        // it past 21. For example, stored version 15 hits default, stays 15, and the listed tables
        // are dropped and rebuilt by onCreate, losing their data.
        if (oldVersion <= 21) {
            Logger.tagged(StorageUtils.class.getName()).warn("Updating database from version " + oldVersion + " to " + newVersion + " which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS services");
            db.execSQL("DROP TABLE IF EXISTS my_library_items");
            db.execSQL("DROP TABLE IF EXISTS pages");
            db.execSQL("DROP TABLE IF EXISTS expunges");
            db.execSQL("DROP TABLE IF EXISTS subscriptions");
            db.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
            db.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
            db.execSQL("DROP TABLE IF EXISTS newspapers_to_bundles");
            db.execSQL("DROP TABLE IF EXISTS countries");
            db.execSQL("DROP TABLE IF EXISTS categories");
            db.execSQL("DROP TABLE IF EXISTS bundles");
            db.execSQL("DROP TABLE IF EXISTS newspapers");
            db.execSQL("DROP TABLE IF EXISTS newspaper_radio");
            db.execSQL("DROP TABLE IF EXISTS reading_map_sta");
            db.execSQL("DROP TABLE IF EXISTS newspaper_supplement");
            db.execSQL("DROP TABLE IF EXISTS offline_actions");

            // onCreate runs inside the same upgrade transaction. It also resets the
            // check_old_data_dir preference, resolves the device id when its algorithm reports 1,
            // and queues another cache cleanup.
            onCreate(db);
        }
    }

    /**
     * Returns the cached connection while it is open. Otherwise it opens a writable one under
     * dbLock, which on first use runs onCreate or onUpgrade. A failure to open is logged and
     * returns null, leaving the field as it was, so callers such as deleteOrphanRows must check
     * for null.
     */
    public final SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            // The open check is made before taking the lock and is not repeated inside it. A
            // second thread that also found no connection calls getWritableDatabase after the
            // first, and SQLiteOpenHelper hands back the database it already has open.
            synchronized (dbLock) {
                try {
                    database = getWritableDatabase();
                } catch (SQLiteException e) {
                    Logger.error(e);
                    return null;
                }
            }
        }
        return database;
    }

    /**
     * Tells the screens that list publications that the stored catalog changed, so they reload.
     */
    public final void notifyChanged() {
        app.rx2.EventBus.instance.post(new app.events.PublicationsChanged());
    }

    /**
     * Collects the index statements from the DAO and index classes, plus the unique articles
     * index, and runs them in list order inside one transaction. Each statement has its own catch,
     * so an index that already exists, or one whose table does not exist yet, is logged and the
     * next statement still runs. Called from onCreate after the tables exist and from upgrade step
     * 57.
     */
    public final void executeAllStatements(SQLiteDatabase db) {
        List<String> statements = new ArrayList<>();
        Collections.addAll(statements, NewspaperCatalogDao.INDEX_STATEMENTS);
        Collections.addAll(statements, ExtraIndexes.STATEMENTS);
        Collections.addAll(statements, NewspaperBundleIndexes.INDEX_STATEMENTS);
        Collections.addAll(statements, NewspaperCategoryDao.indexSql);
        Collections.addAll(statements, NewspaperCountryDao.indexSql);
        Collections.addAll(statements, PageDao.INDEX_STATEMENTS);
        Collections.addAll(statements, ExpungeTableUpgrade.indexStatements);
        Collections.addAll(statements, MyLibraryStatsDbAdapter.INDEX_STATEMENTS);
        Collections.addAll(statements, CategoryDao.indexSql);
        Collections.addAll(statements, CountryDao.indexSql);
        Collections.addAll(statements, RecentOrdersDao.CREATE_INDEX_STATEMENTS);
        Collections.addAll(statements, NewspaperLatestDateDao.indexSql);
        Collections.addAll(statements, NewspaperGroupDao.indexSql);
        Collections.addAll(statements, SupplementDao.indexSql);
        // On a database migrating through step 57, the articles table does not exist yet, so this
        // statement only logs there, and step 91 creates the index later.
        Collections.addAll(statements, "CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);");

        db.beginTransaction();

        try {
            for (String statement : statements) {
                try {
                    db.execSQL(statement);
                } catch (SQLiteException e) {
                    Logger.error(e);
                }
            }
        } finally {
            // Failed statements were already caught inside the loop, so endTransaction commits
            // each index that did succeed.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
