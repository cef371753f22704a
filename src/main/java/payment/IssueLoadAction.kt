/*
 * On a load event, marks the screen as loading. It then either refetches the issue before
 * reloading payment data or, without a cid, reloads payment data directly.
 */
package payment

import events.LoadEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class IssueLoadAction(private val viewModel: PaymentViewModel) : Function1<LoadEvent, Unit> {

    override fun invoke(p0: LoadEvent) {
        viewModel.loadingLive.value = true
        if (viewModel.issueResponse.cid != null) {
            // The fetch runs on the IO scheduler and delivers results on the main thread. Its
            // subscription is added to the view model's events.
            viewModel.events.add(
                    viewModel.issueRepository
                            .fetchIssues(
                                    viewModel.issueResponse.cid,
                                    viewModel.issueResponse.date,
                                    viewModel.issueResponse.isPreview,
                                    viewModel.issueResponse.service)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Function2Consumer(IssueLoadFallback(viewModel))))
        } else {
            viewModel.loadPaymentData(false)
        }
    }
}
