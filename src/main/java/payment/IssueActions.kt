/*
 * Turns payment actions on an issue into either opening that issue or starting an order for it.
 * Both open paths go through openIssue and differ only in whether cached content may be used. The
 * order path copies the issue response into an OpenNewspaperTask and then starts it.
 */
package payment

import app.library.actions.NewspaperOpener
import app.library.actions.OpenNewspaperTask
import app.listeners.IdleTimeoutActivity
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

fun PaymentAction.DownloadAvailableNewspaper.openNewspaper(activity: IdleTimeoutActivity) =
    openIssue(activity = activity, response = getIssuesResponse, useCache = false)

fun PaymentAction.OpenAvailableNewspaper.openIssueWithCache(activity: IdleTimeoutActivity) =
    openIssue(activity = activity, response = getIssuesResponse, useCache = true)

fun openIssue(
    activity: IdleTimeoutActivity,
    response: GetIssuesResponse,
    useCache: Boolean
) {
    // The response's cid is stored in the title field, and its service name becomes the country
    // code.
    val info = NewspaperInfo().apply {
        title = response.cid
        date = response.date
        countryCode = response.service?.name
    }
    NewspaperOpener.openOrDownload(activity, info, response.isPreview, useCache)
}

fun PaymentAction.StartOrder.fillOrderHelper(orderHelperBuilder: OpenNewspaperTask) {
    orderHelperBuilder.apply {
        cid = getIssuesResponse.cid
        issueDate = getIssuesResponse.date
        service = getIssuesResponse.service
        purchase = item
        checkAccess = getIssuesResponse.isPreview
        animate = getIssuesResponse.isDownloaded
        skipAnimation = getIssuesResponse.isAvailable
    }
    // Loading starts only after every field above is set, so the task sees the complete order.
    orderHelperBuilder.startLoad()
}
