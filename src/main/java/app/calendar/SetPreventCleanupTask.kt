/*
 * Writes a prevent-cleanup flag for every selected library item. It sets isSyncPending on each
 * item in memory, then stores it as 1 or 0 in the prevent_cleanup column of its my_library_items
 * row, matched by ROWID. The rows are written in one transaction, so an exception ends it without
 * setTransactionSuccessful and none of the writes are kept. An empty selection skips the database.
 */
package app.calendar

import android.content.ContentValues
import app.di2.AppComponent2
import io.reactivex.functions.Action

internal class SetPreventCleanupTask(private val viewModel: MyLibraryViewModel, private val preventCleanup: Boolean) : Action {

    override fun run() {
        for (libItem in viewModel.selectedItems) libItem.isSyncPending = preventCleanup
        val items = viewModel.selectedItems.toList()
        if (items.isNotEmpty()) {
            val db = AppComponent2.getInstance().dataStorageHelper.writableDatabase.apply { beginTransaction() }
            val values = ContentValues()
            try {
                for (libItem in items) {
                    values.put("prevent_cleanup", if (libItem.isSyncPending) 1 else 0)
                    AppComponent2.getInstance().dataStorageHelper.writableDatabase.update("my_library_items", values, "ROWID = ${libItem.libraryId}", null)
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

}
