/*
 * Callable whose work depends on type. For 0, target must be a LibraryItem: the task sends a
 * renew-download-license request, copies the returned expiration date and two flags into the item,
 * saves it to the database and returns it. For any other type, target must be an IssueLayout, and
 * the task only returns its article list.
 */
package app.ui4

import app.api.IssueHelper
import app.api.NdRequest
import app.article5.IssueLayout
import app.di2.AppComponent2
import app.library2.LibraryItem
import storage.MyLibraryItemDbAdapter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable

class LicenseRenewalTask(private val target: Any, private val type: Int) : Callable<Any?> {
    @Throws(ParseException::class)
    override fun call(): Any? {
        when (type) {
            0 -> {
                val item = target as LibraryItem
                // Parses timestamps such as "…T10:15:30.000Z" as UTC; a value in any other shape
                // throws ParseException out of call.
                val expirationTimestampFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                expirationTimestampFormat.timeZone = TimeZone.getTimeZone("UTC")
                val request = NdRequest("renew-download-license", true)
                val df = IssueHelper.createDateFormat()
                val issueDate = df.format(item.issueDate ?: "")
                request.extraXml = StringBuilder()
                    .append("<CID>").append(item.cid).append("</CID>")
                    .append("<issueDate>").append(issueDate).append("</issueDate>")
                    .toString()
                // The request is sent on the calling thread, and currentResponse is read only
                // afterwards, so this task belongs on a background scheduler.
                request.sendRequestDefault(
                    AppComponent2.getInstance().serviceManager.getByName(item.serviceName),
                    null
                )
                val node = request.currentResponse
                item.expirationDate =
                    expirationTimestampFormat.parse(node.getChild("expiration-date").value)
                // A non-numeric value leaves maxZoom unchanged; 5 gives maxZoom 0, while 0 or a
                // negative number gives 1.
                val max = node.getChild("max-screenshot").value.toIntOrNull()
                if (max != null) {
                    item.maxZoom = if (max > 0) 0 else 1
                }
                // Same pattern inverted: 1 sets sequence to 0, 0 or less sets 1, and non-numeric
                // text leaves it unchanged.
                val sequence = node.getChild("TTS-enable").value.toIntOrNull()
                if (sequence != null) {
                    item.sequence = if (sequence <= 0) 1 else 0
                }
                // The item is saved before it is returned, so subscribers see the stored values.
                MyLibraryItemDbAdapter.updateItem(item)
                return item
            }
            else -> {
                val issueLayout = target as IssueLayout
                return issueLayout.articleList
            }
        }
    }
}
