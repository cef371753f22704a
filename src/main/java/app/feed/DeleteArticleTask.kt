/*
 * Removes one article row from the articles table. The row is matched by the article's long id and
 * by the owner's cache file name, which serves as the collection id.
 */
package app.feed

import android.database.sqlite.SQLiteDatabase
import logging.Logger
import java.util.concurrent.Callable
import app.article5.Article

class DeleteArticleTask(val owner: CachedSource<*>, val article: Article) : Callable<Unit> {


    override fun call() {

        val store = owner.articleStore!!

        val collectionId = owner.cacheFileName
        val articleId = article.longArticleId
        val db: SQLiteDatabase? = store.helper.getDatabase()
        // With no database, nothing is deleted. A failing delete is logged and swallowed, so call
        // returns normally either way.
        if (db != null) {
            try {
                db.delete(
                    "articles",
                    "article_id=? AND collection_id=? ",
                    arrayOf(articleId, collectionId)
                )
            } catch (ex: Exception) {
                Logger.d(ex)
            }
        }
    }
}
