/*
 * One click listener serves four screens, chosen by kind, and target is cast to the matching type,
 * so a mismatched pair throws ClassCastException. Kind 0 dispatches a purchase on account details.
 * Kind 1 finishes onboarding or opens a dialog. Kind 2 either opens the publication directly or
 * builds payment options from bundles. Any other kind dispatches a payment action.
 */
package app.account

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.articledetails.BaseController
import app.di2.AppComponent2
import app.onboarding2.OnboardingFragment
import app.publications3.PublicationDetailsFragment
import app.ui4.dataOrNull
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.ui.ViewAction as PaymentAction
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment as PaymentFragment
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle as CatalogBundle

class SwitchClickListener(val target: BaseController,
                          val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                target as AccountDetailsFragment
                target.dispatch(AccountAction.Purchase)

            }
            1 -> {
                target as OnboardingFragment
                // The callback is preferred; without one, a dialog is opened with an empty Bundle
                // and -1.
                if (target.callback != null) target.callback?.onFinished() else {
                        AppComponent2.get().navigator.openDialog(target.dialogRouter, Bundle(),
                                                                     -1)

                }
            }
            2 -> {
                target as PublicationDetailsFragment
                if (target.settings.catalogSettings.issueOpenOrderAllowDirectOpen) {
                    val info = NewspaperInfo()
                    info.title = target.viewModel.currentCid
                    // When direct opening is allowed, a NewspaperInfo whose title holds the
                    // current cid is opened instead of payment options.
                    target.openNewspaper(info, false, true, true)
                } else {
                    val navigator = AppComponent2.get().navigator
                    val dialogRouter = target.dialogRouter
                    val response = GetIssuesResponse().apply {
                        val viewModel = target.viewModel
                        val cid = viewModel.currentCid
                        // Bundles are read only when a cid exists, through dataOrNull on the
                        // subject's current value.
                        val bundles: List<CatalogBundle>? =
                                if (cid != null) viewModel.bundleRepository.bundlesSubject.value.dataOrNull() else null
                        // Bundles that are on sale or that contain the publication; every check runs for each bundle
                        val available = if (cid != null && bundles != null) {
                            val cids: Collection<String> = listOf(cid)
                            // A bundle with a product id that is not subscribed passes even if it
                            // lacks the cid; a subscribed bundle passes only if it matches the
                            // cid.
                            bundles.filter {
                                ((it.productId != null) and !it.isSubscribed) or it.matchesCid(*cids.toTypedArray())
                            }
                        } else {
                            null
                        }
                        // A missing cid or missing bundles passes null to setProducts rather than
                        // an empty list.
                        setProducts(available?.map {
                            IapProduct(it.label, it.productId, it.bundleId.toString(),
                                       isRenewable = it.isAutoRenew)
                        })
                    }
                    // Payment options open with the response under "get_issues_result", and then
                    // the subscribe click is tracked.
                    navigator.openPaymentOptions(dialogRouter, bundleOf("get_issues_result" to response))
                    AppComponent2.get().analyticsTracker.trackSubscribeClick()
                }
            }
            else -> {
                target as PaymentFragment
                // A button tag that is missing or not a String yields an empty string.
                target.dispatch(PaymentAction.OpenPaymentAction(target.orderButton?.tag as? String ?: ""))
            }
        }
    }
}
