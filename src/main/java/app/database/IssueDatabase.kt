package app.database

import android.database.Cursor
import app.catalog.db.SqlHelper
import app.issue.IssueNavigator

/** Reads the saved radio reading position of an issue (table newspaper_radio). */
object IssueDatabase {
    @JvmStatic
    fun findIssue(serviceId: Long, issue: IssueNavigator): Cursor? =
        SqlHelper.rawQuery("SELECT * FROM newspaper_radio WHERE service_id=? AND issue_id=?", arrayOf(serviceId.toString(), issue.subtitle))

    @JvmStatic
    fun getLastReadingPosition(serviceId: Long, issue: IssueNavigator): Cursor? = findIssue(serviceId, issue)
}
