/*
 * Builds XML bodies for get-issues requests, sends them through PushClient and returns Rx Singles.
 * fetchIssues builds the full body with store, device-id and refresh flags, then maps the reply
 * into a GetIssuesResponse through IssuesResponseLambda. The two access methods send only CID,
 * date and an optional flag, and map the reply to an IssueAccessStatus with the injected status
 * parser. A failed reply surfaces as a Single error, because each mapper rethrows the failure's
 * exception.
 */
package app.issues3

import app.update.BranchPreferences
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import app.network.request.DqRequest
import app.network.executor.PushClient
import app.billing2.PurchaseServiceConfig
import app.account3.SubscriptionStatusParser
import app.account3.XmlToGetIssuesMapper
import access.IssueAccessStatus
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import java.util.Date

class IssuesRepository(
    val dqDataSource: PurchaseServiceConfig,
    val xmlToGetIssuesMapper: XmlToGetIssuesMapper,
    val xmlNodeToIssueAccessStatusMapper: SubscriptionStatusParser
) {

    fun fetchIssues(
        cid: String,
        date: Date,
        includeSupplements: Boolean,
        service: Service
    ): Single<GetIssuesResponse> {

        val dateFormat = PurchaseServiceConfig.DateFormatFactory.createIsoDateFormat()
        // CID and the ISO-formatted date open the body, the same prefix that accessRequest builds.
        val dateStr = "<CID>$cid</CID><issueDate>${dateFormat.format(date)}</issueDate>"

        // Exactly one of these two tags is sent: include-supplements when supplements are wanted,
        // skip-message-queue otherwise.
        val includeSupplTag =
            if (includeSupplements) "<include-supplements>1</include-supplements>" else "<skip-message-queue>1</skip-message-queue>"

        var xml = "$dateStr$includeSupplTag"

        if (dqDataSource.isEnabled) {
            xml += "<google-store>1</google-store>"
        }

        if (service.isPressDisplay()) {
            xml += "<advertising-id>${dqDataSource.generalInfo.remoteId}</advertising-id>"
            xml += "<vendor-id>${dqDataSource.generalInfo.androidId}</vendor-id>"

            val branchPreferences = BranchPreferences(dqDataSource.context)
            // The force-update flag is one-shot: it is reset as soon as it is added, so only this
            // request carries it.
            if (branchPreferences.isForceUpdatingIds()) {
                xml += "<force-update-ids>1</force-update-ids>"
                branchPreferences.resetForceUpdatingIds()
            }
        }

        val request = DqRequest(service.toServiceConfig(), "get-issues", xml)

        val single = PushClient.sendRequest(dqDataSource.requestHelper, request)

        // Mapping runs on the thread that emits the reply; observeOn moves only the downstream
        // subscribers to the computation scheduler.
        return single.map(IssuesResponseLambda(this, date, service, includeSupplements)::invoke)
            .observeOn(Schedulers.computation())
    }

    /** Asks get-issues whether the issue may be read, without queueing its delivery. */
    fun checkIssueAccess(cid: String, date: Date, service: Service): Single<IssueAccessStatus> =
        accessRequest(cid, date, service, "<skip-message-queue>1</skip-message-queue>").map { IssueAccessCheckLambda(this)(it) as IssueAccessStatus }

    /** After a purchase, asks get-issues again; when access is now granted the server queues the issue. */
    fun confirmIssuePurchase(cid: String, date: Date, service: Service): Single<IssueAccessStatus> =
        accessRequest(cid, date, service, "").map { IssueAccessMapperLambda(this)(it) as IssueAccessStatus }

    /**
     * flags is appended verbatim after the issue date, so an empty string sends only CID and date.
     */
    private fun accessRequest(cid: String, date: Date, service: Service, flags: String) = PushClient.sendRequest(
        dqDataSource.requestHelper,
        DqRequest(service.toServiceConfig(), "get-issues",
            "<CID>$cid</CID><issueDate>${PurchaseServiceConfig.DateFormatFactory.createIsoDateFormat().format(date)}</issueDate>$flags")
    )
}
