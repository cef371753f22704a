/*
 * Stores one fetched books page in a single transaction: a books_catalog row with the filter path,
 * limit, continuation token and metadata as JSON, then a cross-reference row for each book that
 * links the new catalog row to the book's id.
 */
package booksource

import android.content.ContentValues
import app.catalog.db.SettingsDao
import app.config2.AppConfig
import app.config2.AppPreferences
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import com.google.gson.Gson

/**
 * The books catalog cache in the local database: each fetched page is kept under the path of the
 * filter it was requested with.
 */
class LocalDataSource(
    @JvmField val appConfiguration: AppConfig,
    @JvmField val userSettings: AppPreferences,
    @JvmField val booksDbAdapter: SettingsDao
) {
    fun cacheBooks(filter: NewspaperFilter, result: BookPagedResult) {
        val db = booksDbAdapter.helper.writableDatabase
        db.beginTransaction()
        try {
            val catalog = ContentValues()
            catalog.put("filter_path", filter.path)
            catalog.put("limit_param", filter.maxCount)
            catalog.put("next_token_param", result.continuationToken)
            catalog.put("meta_data", result.meta?.let { Gson().toJson(it) })
            // insert returns the new row id, or -1 on failure, and every cross reference below
            // points to that id.
            val catalogId = db.insert("books_catalog", null, catalog)
            for (book in result.getItemsOrEmpty()) {
                // A book without an id gets no cross reference.
                val id = book.id ?: continue
                val ref = ContentValues()
                ref.put("catalog_id", catalogId)
                ref.put("book_entity_id", id)
                db.insert("books_catalog_cross_references", null, ref)
            }
            // Without this call, endTransaction rolls back every insert, so an exception part way
            // through leaves nothing cached.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
