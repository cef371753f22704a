/*
 * Adapts one wrapped object to three RxJava roles, and each method casts b to the type it needs.
 * As a BiFunction it calls a two-argument function and expects a Pair back. As a Predicate it
 * calls a one-argument function and expects a Boolean. As a SingleOnSubscribe it loads issue
 * offers for an IssuePurchaseController. Only the role that matches what b is can work; any other
 * method throws on its cast.
 */
package app.api

import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.ui.IssuePurchaseController
import device.IdsUpdateFlag
import execution.ApiCallRunner
import issues.IssuesApi
import offers.IssueOffersParser
import purchase.IssueOffers
import requests.ApiCall

class ErrorConsumerAdapter(val b: Any) : io.reactivex.functions.Predicate<Any?>, io.reactivex.functions.BiFunction<Any?, Any?, Any?>, io.reactivex.SingleOnSubscribe<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any?, p1: Any?): Any? =
        (b as Function2<Any?, Any?, Any?>).invoke(p0, p1) as Pair<*, *>

    /**
     * Loads the offers for the selected issue through a "get-issues" request and emits them;
     * emits empty offers when there is no usable service.
     */
    override fun subscribe(p0: io.reactivex.SingleEmitter<Any?>) {
        val controller = b as IssuePurchaseController
        val selection = controller.purchaseState.selection
        val service = selection.service
        if (service != null && !service.restricted) {
            val offersRepository = controller.offersRepository
            val cid = selection.cid
            // The selection is read a second time: cid comes from the first read, while date and
            // issueService come from this one.
            val current = controller.purchaseState.selection
            val date = current.issue.date
            val issueService = current.service
            val offers: io.reactivex.Single<*>
            // With no issue date there is nothing to request, so default empty offers are used and
            // no call goes out.
            if (date == null) {
                offers = io.reactivex.Single.just(IssueOffers(false, true, ArrayList<IapProduct>(), 0, false, ""))
            } else {
                val api = offersRepository.issuesApi
                val builder = StringBuilder()
                // The request body is a run of XML-like tags: the cid, the issue date in
                // IssuesApi's format and emulate set to 1. Optional tags are appended after these
                // in order.
                builder.append("<CID>$cid</CID><issueDate>${IssuesApi.dateFormat().format(date)}</issueDate><emulate>1</emulate>")
                if (!api.config.distribution.thirdPartyStore) {
                    builder.append("<google-store>1</google-store>")
                }
                // Device ids are added only when the issue's service asks for them; otherwise the
                // force-update flag is neither read nor reset.
                if (issueService.sendsDeviceIds()) {
                    builder.append("<advertising-id>${api.deviceInfo.advertisingId}</advertising-id>")
                    builder.append("<vendor-id>" + api.deviceInfo.vendorId + "</vendor-id>")
                    val updateFlag = IdsUpdateFlag(api.context)
                    // The flag is reset as soon as its tag is added, so only the first request
                    // after the flag was raised carries force-update-ids.
                    if (updateFlag.isPending()) {
                        builder.append("<force-update-ids>1</force-update-ids>")
                        updateFlag.reset()
                    }
                }
                val endpoint = issueService.endpoint()
                val request = ApiCall(endpoint, "get-issues", builder.toString())
                val response = ApiCallRunner.run(api.apiClient, request)
                val parser = IssueOffersParser(offersRepository)
                // The response passes through IssueOffersParser. observeOn only moves downstream
                // work to the io scheduler; the result is still awaited below.
                offers = io.reactivex.internal.operators.single.SingleMap(response, io.reactivex.functions.Function { parser(it) }).observeOn(io.reactivex.schedulers.Schedulers.io())
            }
            @Suppress("UNCHECKED_CAST")
            (p0 as io.reactivex.SingleEmitter<Any?>).onSuccess(offers.blockingGet())
        } else {
            @Suppress("UNCHECKED_CAST")
            (p0 as io.reactivex.SingleEmitter<Any?>).onSuccess(IssueOffers(false, true, ArrayList<IapProduct>(), 0, false, ""))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(p0: Any?): Boolean =
        (b as Function1<Any?, Any?>).invoke(p0) as Boolean
}
