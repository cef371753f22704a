/*
 * Defines the catalog database's concrete schema and lifecycle. The open helper creates three data
 * tables plus a master table holding an identity string. Validation rebuilds the expected layout
 * of each table and compares it with what SQLite reports. The invalidation tracker, the CREATE
 * statements, the validation maps, the drop list and the delete list in clearAllTables all name
 * the same three tables, so a new table must be added to each of them. On open, the database is
 * stored and the tracker started before user callbacks run.
 */
package com.lanvinix.pressreader.android.data.database

import androidx.room.InvalidationTracker
import androidx.room.DatabaseConfiguration
import androidx.room.RoomOpenHelper
import androidx.room.RoomOpenHelper.ValidationResult
import androidx.room.RoomOpenHelper.Delegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import catalog.ConverterOne
import catalog.ConverterTwo
import catalog.ConverterThree
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration
import androidx.sqlite.db.SupportSQLiteDatabase as FrameworkSQLiteDatabase
import java.util.Collections
import java.util.Objects

/**
 * Supplies the schema, open helper and tracker for CatalogDatabase; mDatabase, mCallbacks,
 * openHelper and the transaction methods used below are inherited.
 */
class CatalogDatabase_Impl : CatalogDatabase() {
    /**
     * Registers the three table names the tracker watches; both maps stay empty because no shadow
     * tables or views exist. The names must match the CREATE statements exactly.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> =
            HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> =
            HashMap<String, Set<String>>(0)
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "publications",
            "publication_category",
            "recently_read"
        )
    }


    /**
     * Wraps the schema delegate in a RoomOpenHelper and passes it to the configured factory, so
     * the concrete SQLite helper depends on config.sqliteOpenHelperFactory.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback: RoomOpenHelper =
            RoomOpenHelper(
                config,
                object :
                    Delegate(1) {
                    override fun createAllTables(supportSQLiteDatabase: SupportSQLiteDatabase) {
                        // FrameworkSQLiteDatabase is only an import alias of
                        // SupportSQLiteDatabase, so this cast never fails and changes nothing.
                        val frameworkSQLiteDatabase = supportSQLiteDatabase as FrameworkSQLiteDatabase
                        // Every statement uses IF NOT EXISTS, so running it on a file that already
                        // has the table leaves that table and its rows untouched. Column names,
                        // types and NOT NULL flags here must match the publications map in
                        // onValidateSchema, or even a freshly created database fails validation.
                        frameworkSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `publications` (`id` INTEGER NOT NULL, `cid` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT, `display_name` TEXT, `issn` TEXT, `alternate_names` TEXT, `slug` TEXT, `language` TEXT, `is_supplement` INTEGER NOT NULL, `is_free` INTEGER NOT NULL, `is_smart` INTEGER NOT NULL, `is_virtual` INTEGER NOT NULL, `categories` TEXT, `countries` TEXT, `rank` INTEGER, `display_name_lang` TEXT, `country_slug` TEXT, `short_description` TEXT, `short_description_lang` TEXT, `full_description` TEXT, `full_description_lang` TEXT, `prn` TEXT, `max_back_issues` INTEGER, `media` TEXT, `thumbnail_url` TEXT, `mastheads_color_image_id` TEXT, `mastheads_white_image_id` TEXT, `mastheads_width` INTEGER, `mastheads_height` INTEGER, `latestIssue_id` INTEGER, `latestIssue_cid` TEXT, `latestIssue_key` TEXT, `latestIssue_issue_date` INTEGER, `latestIssue_version` INTEGER, `latestIssue_page_height` INTEGER, `latestIssue_lage_width` INTEGER, `publisher_id` INTEGER, `publisher_name` TEXT, PRIMARY KEY(`id`))")
                        // Uses an integer id key like publications. Here name, display_name, slug,
                        // display_name_lang and the two count/flag integers are NOT NULL, matching
                        // the true flags in its validation map.
                        frameworkSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `publication_category` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `display_name` TEXT NOT NULL, `slug` TEXT NOT NULL, `iso` TEXT, `publications_count` INTEGER NOT NULL, `title_publication_cid` TEXT, `is_country` INTEGER NOT NULL, `display_name_lang` TEXT NOT NULL, `image_url` TEXT, `category_type` TEXT, PRIMARY KEY(`id`))")
                        // Keyed by the text cid, so at most one row exists per cid and inserting
                        // an existing cid conflicts with the key.
                        frameworkSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `recently_read` (`cid` TEXT NOT NULL, `date` INTEGER, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`cid`))")
                        frameworkSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                        // INSERT OR REPLACE keeps a single row at the fixed id, so recreating
                        // tables overwrites rather than duplicates it. This literal must stay
                        // identical to the first string passed to RoomOpenHelper below.
                        frameworkSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42e07435359515bd2aba5edf5db966ad')")
                    }

                    // Drops only the three data tables; room_master_table and its identity row
                    // survive until createAllTables replaces them.
                    override fun dropAllTables(supportSQLiteDatabase: SupportSQLiteDatabase) {
                        val frameworkSQLiteDatabase = supportSQLiteDatabase as FrameworkSQLiteDatabase
                        frameworkSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `publications`")
                        frameworkSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `publication_category`")
                        frameworkSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `recently_read`")
                        val callbacks = mCallbacks
                        if (callbacks != null) {
                            for (callback in callbacks) {
                                // The callbacks do no work here; only their presence is checked
                                Objects.requireNonNull(callback)
                            }
                        }
                    }

                    // Assigns mDatabase first so the invalidation tracker and each callback's
                    // onOpen see the same open database. Callbacks run in list order after the
                    // tracker is ready, and a null list skips them.
                    override fun onOpen(supportSQLiteDatabase: SupportSQLiteDatabase) {
                        this@CatalogDatabase_Impl.mDatabase = supportSQLiteDatabase
                        internalInitInvalidationTracker(supportSQLiteDatabase)
                        val callbacks = mCallbacks
                        if (callbacks != null) {
                            for (callback in callbacks) {
                                callback.onOpen(supportSQLiteDatabase)
                            }
                        }
                    }

                    override fun onPreMigrate(supportSQLiteDatabase: SupportSQLiteDatabase) {
                        val callbacks = mCallbacks
                        if (callbacks != null) {
                            for (callback in callbacks) {
                                // The callbacks do no work here; only their presence is checked
                                Objects.requireNonNull(callback)
                            }
                        }
                    }

                    override fun onPostMigrate(supportSQLiteDatabase: SupportSQLiteDatabase) {}
                    override fun onCreate(supportSQLiteDatabase: SupportSQLiteDatabase) {}
                    // Reuses dropAllTables, so the same three data tables go and the master table
                    // stays.
                    fun onDestructiveMigration(supportSQLiteDatabase: SupportSQLiteDatabase) {
                        dropAllTables(supportSQLiteDatabase)
                    }

                    // Checks publications, then publication_category, then recently_read, and
                    // returns at the first mismatch. A broken later table is therefore reported
                    // only once the earlier ones match. Each check builds the expected TableInfo
                    // from the maps below and compares it with the live schema.
                    override fun onValidateSchema(supportSQLiteDatabase: SupportSQLiteDatabase): ValidationResult {
                        // Capacity 39 equals the column count of the publications CREATE
                        // statement. Column takes the name, SQL type, NOT NULL flag and
                        // primary-key position.
                        val _columnsPublications: HashMap<String, Column> =
                            HashMap<String, Column>(39)
                        // Position 1 makes id the only primary-key column; every other entry uses
                        // 0.
                        _columnsPublications.put("id", Column("id", "INTEGER", true, 1, null, 1))
                        _columnsPublications.put("cid", Column("cid", "TEXT", true, 0, null, 1))
                        _columnsPublications.put("type", Column("type", "TEXT", true, 0, null, 1))
                        _columnsPublications.put("name", Column("name", "TEXT", false, 0, null, 1))
                        _columnsPublications.put(
                            "display_name",
                            Column("display_name", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put("issn", Column("issn", "TEXT", false, 0, null, 1))
                        _columnsPublications.put(
                            "alternate_names",
                            Column("alternate_names", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put("slug", Column("slug", "TEXT", false, 0, null, 1))
                        _columnsPublications.put(
                            "language",
                            Column("language", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "is_supplement",
                            Column("is_supplement", "INTEGER", true, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "is_free",
                            Column("is_free", "INTEGER", true, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "is_smart",
                            Column("is_smart", "INTEGER", true, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "is_virtual",
                            Column("is_virtual", "INTEGER", true, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "categories",
                            Column("categories", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "countries",
                            Column("countries", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put("rank", Column("rank", "INTEGER", false, 0, null, 1))
                        _columnsPublications.put(
                            "display_name_lang",
                            Column("display_name_lang", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "country_slug",
                            Column("country_slug", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "short_description",
                            Column("short_description", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "short_description_lang",
                            Column("short_description_lang", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "full_description",
                            Column("full_description", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "full_description_lang",
                            Column("full_description_lang", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put("prn", Column("prn", "TEXT", false, 0, null, 1))
                        _columnsPublications.put(
                            "max_back_issues",
                            Column("max_back_issues", "INTEGER", false, 0, null, 1)
                        )
                        _columnsPublications.put("media", Column("media", "TEXT", false, 0, null, 1))
                        _columnsPublications.put(
                            "thumbnail_url",
                            Column("thumbnail_url", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "mastheads_color_image_id",
                            Column("mastheads_color_image_id", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "mastheads_white_image_id",
                            Column("mastheads_white_image_id", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "mastheads_width",
                            Column("mastheads_width", "INTEGER", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "mastheads_height",
                            Column("mastheads_height", "INTEGER", false, 0, null, 1)
                        )
                        // All latestIssue_ columns are nullable, so a row with no latest issue
                        // keeps them NULL. Their names must match the CREATE statement character
                        // for character.
                        _columnsPublications.put(
                            "latestIssue_id",
                            Column("latestIssue_id", "INTEGER", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "latestIssue_cid",
                            Column("latestIssue_cid", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "latestIssue_key",
                            Column("latestIssue_key", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "latestIssue_issue_date",
                            Column("latestIssue_issue_date", "INTEGER", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "latestIssue_version",
                            Column("latestIssue_version", "INTEGER", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "latestIssue_page_height",
                            Column("latestIssue_page_height", "INTEGER", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "latestIssue_lage_width",
                            Column("latestIssue_lage_width", "INTEGER", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "publisher_id",
                            Column("publisher_id", "INTEGER", false, 0, null, 1)
                        )
                        _columnsPublications.put(
                            "publisher_name",
                            Column("publisher_name", "TEXT", false, 0, null, 1)
                        )
                        // No foreign keys or indices are declared, so the live table must have
                        // none either for the comparison to succeed.
                        val _foreignKeysPublications: HashSet<ForeignKey> = HashSet<ForeignKey>(0)
                        val _indicesPublications: HashSet<Index> = HashSet<Index>(0)
                        val _infoPublications: TableInfo = TableInfo(
                            "publications",
                            _columnsPublications,
                            _foreignKeysPublications,
                            _indicesPublications
                        )
                        // Reads the actual columns, foreign keys and indices of publications from
                        // the open database.
                        val _existingPublications: TableInfo = TableInfo.read(
                            supportSQLiteDatabase,
                            "publications"
                        )
                        // Example: on an install whose publications table lacks publisher_name,
                        // the read gives 38 columns against the expected 39. Equals is then false
                        // and the result carries both layouts.
                        if (!_infoPublications.equals(_existingPublications)) {
                            // The false result rejects the open; the message names the table and
                            // its entity class, then prints the expected and found layouts.
                            return ValidationResult(
                                false,
                                ("publications(com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto).\n"
                                        + " Expected:\n"
                                        + _infoPublications
                                        + "\n"
                                        + " Found:\n"
                                        + _existingPublications)
                            )
                        }
                        // Eleven columns, again with id as the only primary-key column.
                        val _columnsPublicationCategory: HashMap<String, Column> =
                            HashMap<String, Column>(11)
                        _columnsPublicationCategory.put(
                            "id",
                            Column("id", "INTEGER", true, 1, null, 1)
                        )
                        _columnsPublicationCategory.put(
                            "name",
                            Column("name", "TEXT", true, 0, null, 1)
                        )
                        _columnsPublicationCategory.put(
                            "display_name",
                            Column("display_name", "TEXT", true, 0, null, 1)
                        )
                        _columnsPublicationCategory.put(
                            "slug",
                            Column("slug", "TEXT", true, 0, null, 1)
                        )
                        _columnsPublicationCategory.put(
                            "iso",
                            Column("iso", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublicationCategory.put(
                            "publications_count",
                            Column("publications_count", "INTEGER", true, 0, null, 1)
                        )
                        _columnsPublicationCategory.put(
                            "title_publication_cid",
                            Column("title_publication_cid", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublicationCategory.put(
                            "is_country",
                            Column("is_country", "INTEGER", true, 0, null, 1)
                        )
                        _columnsPublicationCategory.put(
                            "display_name_lang",
                            Column("display_name_lang", "TEXT", true, 0, null, 1)
                        )
                        _columnsPublicationCategory.put(
                            "image_url",
                            Column("image_url", "TEXT", false, 0, null, 1)
                        )
                        _columnsPublicationCategory.put(
                            "category_type",
                            Column("category_type", "TEXT", false, 0, null, 1)
                        )
                        val _foreignKeysPublicationCategory: HashSet<ForeignKey> =
                            HashSet<ForeignKey>(0)
                        val _indicesPublicationCategory: HashSet<Index> = HashSet<Index>(0)
                        val _infoPublicationCategory: TableInfo = TableInfo(
                            "publication_category",
                            _columnsPublicationCategory,
                            _foreignKeysPublicationCategory,
                            _indicesPublicationCategory
                        )
                        val _existingPublicationCategory: TableInfo = TableInfo.read(
                            supportSQLiteDatabase,
                            "publication_category"
                        )
                        // Reached only when publications matched; the same expected-versus-found
                        // comparison is applied to publication_category.
                        if (!_infoPublicationCategory.equals(_existingPublicationCategory)) {
                            return ValidationResult(
                                false,
                                ("publication_category(com.lanvinix.pressreader.android.data.database.model.CatalogRootItemCategoryLocalDto).\n"
                                        + " Expected:\n"
                                        + _infoPublicationCategory
                                        + "\n"
                                        + " Found:\n"
                                        + _existingPublicationCategory)
                            )
                        }
                        // Four columns: the text cid is the key and the other three are nullable
                        // integers.
                        val _columnsRecentlyRead: HashMap<String, Column> = HashMap<String, Column>(4)
                        _columnsRecentlyRead.put("cid", Column("cid", "TEXT", true, 1, null, 1))
                        _columnsRecentlyRead.put("date", Column("date", "INTEGER", false, 0, null, 1))
                        _columnsRecentlyRead.put("width", Column("width", "INTEGER", false, 0, null, 1))
                        _columnsRecentlyRead.put(
                            "height",
                            Column("height", "INTEGER", false, 0, null, 1)
                        )
                        val _foreignKeysRecentlyRead: HashSet<ForeignKey> = HashSet<ForeignKey>(0)
                        val _indicesRecentlyRead: HashSet<Index> = HashSet<Index>(0)
                        val _infoRecentlyRead: TableInfo = TableInfo(
                            "recently_read",
                            _columnsRecentlyRead,
                            _foreignKeysRecentlyRead,
                            _indicesRecentlyRead
                        )
                        val _existingRecentlyRead: TableInfo = TableInfo.read(
                            supportSQLiteDatabase,
                            "recently_read"
                        )
                        // A recently_read table with an integer cid would fail here, because the
                        // type TEXT is part of the expected column.
                        if (!_infoRecentlyRead.equals(_existingRecentlyRead)) {
                            return ValidationResult(
                                false,
                                ("recently_read(com.lanvinix.pressreader.android.data.database.model.publication.RecentlyReadLocalDto).\n"
                                        + " Expected:\n"
                                        + _infoRecentlyRead
                                        + "\n"
                                        + " Found:\n"
                                        + _existingRecentlyRead)
                            )
                        }
                        // Returned only when all three tables matched; the null message means
                        // there is nothing to report.
                        return ValidationResult(true, null)
                    }
                },
                "42e07435359515bd2aba5edf5db966ad",
                "ee40f6ed4667130a040df9f4bdc9ac6a"
            )
        // Only the context, name and callback are set; every other open option is left to the
        // factory.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
            Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build()
        // The helper is returned unopened; the delegate methods above run when the database is
        // first opened through it.
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * Removes all rows in one transaction. If any DELETE throws, setTransactionSuccessful is
     * skipped and endTransaction rolls all three back.
     */
    override fun clearAllTables() {
        // Throws when called on the main thread, because the deletes, checkpoint and VACUUM block.
        super.assertNotMainThread()
        // Fetched before the try so the finally block can still checkpoint and vacuum the same
        // database.
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            // DELETE keeps the tables and their schema, unlike dropAllTables; only rows go.
            _db.execSQL("DELETE FROM `publications`")
            _db.execSQL("DELETE FROM `publication_category`")
            _db.execSQL("DELETE FROM `recently_read`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // Runs even after a failed transaction. The FULL checkpoint moves write-ahead log
            // content into the main file, and the cursor is closed at once to release it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction, so when the caller still holds an outer
            // transaction the file is left uncompacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Maps each of the three converter classes to an empty list.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> =
            HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(
            ConverterOne::class.java, Collections.emptyList()
        )
        _typeConvertersMap.put(
            ConverterTwo::class.java,
            Collections.emptyList()
        )
        _typeConvertersMap.put(
            ConverterThree::class.java,
            Collections.emptyList()
        )
        return _typeConvertersMap
    }

    /**
     * Ignores the given spec map and always returns an empty list, so no automatic migrations are
     * supplied.
     */
    override fun getAutoMigrations(map: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
        return _autoMigrations
    }

    /**
     * Always empty, so no AutoMigrationSpec class has to be provided when building this database.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }
}
