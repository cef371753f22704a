/*
 * Routes the outcome of an issues request for a RadioFragment. Success shows the response through
 * the app router in the fragment's activity, and failure opens a response dialog through the
 * fragment's dialog router.
 */
package app.radio

import com.evsanor.pressreader.android.core.GetIssuesResponse
import app.di2.AppComponent2
import app.ui4.OrderHelper
import radio.RadioFragment

class IssuesResponseHandler(
    private val fragment: RadioFragment,
    private val appServices: AppComponent2
) : OrderHelper.OrderListener {

    override fun onSuccess(response: GetIssuesResponse) {
        appServices.router.showIssuesResponse(fragment.activity, response)
    }

    override fun onFailure(response: GetIssuesResponse) {
        // When the fragment has no dialog router, the failure is ignored.
        fragment.dialogRouter?.let {
            appServices.router.showIssuesResponseDialog(
                fragmentRouter = it,
                buyingRequest = response,
                isFromOrderPlaceholderView = false
            )
        }
    }
}
