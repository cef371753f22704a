/*
 * Handles a click according to the kind code. Kind 0 treats the fragment and data as an order
 * fragment and a newspaper item, and it opens that issue through the router. Any other kind treats
 * them as a payment options fragment and a billing product. Registered users who are eligible for
 * a trial get a new TrialPresenter. Unregistered users are sent to registration, and the fragment
 * then listens for service events to update its service.
 */
package app.mylibrary

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.auth2.LogConsumer
import app.banners.TrialPresenter
import evlaro.BillingProduct
import app.calendar.NewspaperItemViewModel
import app.di2.AppComponent2
import app.events.ServicePair
import app.navigation.AppNavigator
import app.purchase.PaymentOptionsFragment
import app.rx2.EventBus
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class IssueActionClickListener(private val fragment: Fragment, private val data: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // These casts throw ClassCastException if kind does not match the types that were
                // passed in.
                val owner = fragment as OemOrderFragment
                val viewModel = data as NewspaperItemViewModel
                val router = AppComponent2.getInstance().router
                val routerFragment = owner.routerFragment
                val cid = viewModel.newspaper.cid
                val issueId = owner.issueId
                // The US locale keeps the yyyyMMdd digits in ASCII whatever the device locale is.
                val format: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
                val issueDate = format.format(owner.issueDate)
                val service = app.di2.AppComponent2.getInstance().serviceManager.currentService
                router.openIssue(routerFragment, cid, issueId, issueDate, service?.name)
                return
            }
            else -> {
                val fragment = fragment as PaymentOptionsFragment
                val product = data as BillingProduct
                fragment.productInfo = product

                // If no service with that name is found, the response's own service decides
                // registration, and a missing one counts as unregistered.
                val service =
                    AppComponent2.getInstance().serviceManager.getByName(fragment.issuesResponse?.service?.name)

                if (service?.isRegisteredUser() ?: fragment.issuesResponse?.service?.isRegisteredUser() ?: false) {
                    if (fragment.productInfo?.isTrialEligible() == true) {
                        // The previous presenter subscription is disposed before a new trial
                        // starts, so only one is held at a time.
                        fragment.subscription?.run {
                            disposeAll()
                            fragment.subscription = null
                        }

                        fragment.subscription = TrialPresenter(fragment.activity).apply {
                            startTrial()
                        }
                    }
                } else {
                    // Unregistered users go to registration first
                    val bundle = Bundle()
                    bundle.putBoolean("return_to_payment", true)
                    bundle.putParcelable("get_issues_result", fragment.issuesResponse)
                    AppComponent2.getInstance().router.openRegistration(
                        fragment.dialogRouter,
                        bundle,
                        2002
                    )

                    // The subscription goes into fragment.disposables, so it lasts until that
                    // container is disposed, and every ServicePair's service is passed to
                    // setService.
                    fragment.disposables.add(EventBus.instance.ofType(ServicePair::class.java)
                        .map {
                            it.service
                        }
                        .subscribe(
                            LogConsumer({ service: com.evsanor.pressreader.android.core.Service ->
                                fragment.setService(service)
                            }, 2)
                        ))
                }
            }
        }
    }
}
