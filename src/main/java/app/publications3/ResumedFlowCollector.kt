/*
 * Turns view events from a flow into navigation and dialogs on PublicationsFragment while the
 * lifecycle owner is resumed. Collection restarts each time the owner reaches RESUMED and is
 * cancelled when it falls below, and collectLatest cancels an event's handling if the next event
 * arrives first. Each event is logged, then matched by type and routed to the fragment's
 * navigators, routers or dialogs.
 */
package app.publications3

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.di2.AppComponent2
import app.library.actions.NewspaperOpener
import logging.Logger
import app.publications4.PublicationsHubViewModel.ViewEvent
import app.util.LogBuilders
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ResumedFlowCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<ViewEvent>,
    private val fragment: PublicationsFragment,
) {
    /**
     * Does not return until the owner's lifecycle is destroyed or the calling coroutine is
     * cancelled, so callers launch it in a coroutine of their own.
     */
    suspend fun collectWhenResumed() {
        val owner = lifecycleOwner
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { event ->
                val logger = Logger.instance
                // The log text ends with the event's canonical class name, which includes the
                // enclosing ViewEvent path.
                val logMessage =
                    LogBuilders.newLogBuilder(logger, "PublicationsHubFragment", "processViewEffect ")
                        .append(event.javaClass.canonicalName)
                        .toString()

                logger.log(logMessage)

                when (event) {
                    is ViewEvent.OnFilterClicked -> fragment.navigateToFilter(event.filter, null)
                    is ViewEvent.OnSearchClicked -> {
                        // Search starts from the current date only when the filter has no cid and
                        // an empty cidList, so a filter with one cidList entry gives false.
                        val filter = event.filter
                        // A FilterListener parent receives the filter. With no parent, or a parent
                        // that is not a FilterListener, the let yields null and the elvis opens
                        // search.
                        fragment.parentFragment?.let {
                            (it as? BaseFilterFragment.FilterListener)?.onFilterChosen(filter)
                        } ?: fragment.appNavigator.openSearch(
                            fragment.mainRouter,
                            filter,
                            shouldStartFromCurrentDate = !(filter.cid != null || filter.cidList.isNotEmpty()),
                            "",
                        )
                    }

                    is ViewEvent.OpenOrder -> {
                        val (filter, cid, dateRestriction) = event
                        // A service name is passed only when the filter lists exactly one service.
                        // A null filter or any other count gives null.
                        val service = filter?.services?.takeIf { it.size == 1 }?.get(0)
                        // The date is sent only for a Recently-mode filter that has a restriction,
                        // formatted as yyyy-MM-dd under Locale.US so the digits stay ASCII.
                        // Otherwise it is null.
                        val formattedDate =
                            if (dateRestriction != null && NewspaperFilter.FilterMode.Recently == filter?.mode) {
                                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dateRestriction)
                            } else {
                                null
                            }
                        fragment.navigator.openIssueWithDates(
                            fragment.dialogRouter,
                            cid,
                            service?.name,
                            formattedDate,
                            -1,
                        )
                    }

                    is ViewEvent.OpenDocument -> NewspaperOpener.openFeaturedDocument(fragment.activityAsBase, event.newspaper)
                    is ViewEvent.OpenDeepLink -> {
                        val url = event.url
                        val deepLinkItem = event.deepLinkItem
                        // A deep link item goes through the app router. Without one, the raw url
                        // is opened by the system with an ACTION_VIEW intent.
                        if (deepLinkItem != null) {
                            AppComponent2.instance.router.handleDeepLink(
                                fragment.routerFragment,
                                fragment.dialogRouter,
                                deepLinkItem,
                            )
                        } else {
                            fragment.startActivity(
                                Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(url),
                                ),
                            )
                        }
                    }

                    is ViewEvent.OpenProduct -> {
                        // When isPurchased is true, an eligibility error dialog replaces the
                        // premium landing. Otherwise the landing opens with is_long set to true
                        // and the product id as arguments.
                        val (product, isPurchased) = event
                        if (isPurchased) {
                            val title = fragment.getString(R.string.trial_error_eligibility_title)
                            val message = fragment.getString(R.string.trial_error_eligibility_product)
                            fragment.showAlertDialog(title, message)
                        } else {
                            fragment.navigator.openPremiumLanding(
                                fragment.dialogRouter,
                                bundleOf(
                                    "is_long" to true,
                                    "product_id" to product,
                                ),
                            )
                        }
                    }

                    is ViewEvent.OpenFreeTrial -> {
                        // Order matters: isActive wins over isTryout, so when both are true the
                        // unlimited dialog is shown. A yes/no confirmation is built only when both
                        // are false.
                        val (isTryout, isActive) = event
                        val dialogTitle = fragment.getString(R.string.trial_error_eligibility_title)
                        if (isActive) {
                            val message = fragment.getString(R.string.trial_error_eligibility_unlimited)
                            val positiveButton = fragment.getString(R.string.trial_error_eligibility_unlimited_start_exploring)
                            fragment.showAlertDialog(dialogTitle, message, positiveButton)
                        } else if (isTryout) {
                            fragment.showLongDialog()
                        } else {
                            // The confirmation needs a host activity, so nothing is shown while
                            // the fragment is detached.
                            fragment.activity?.let { activity ->
                                AlertDialog.Builder(activity).run {
                                    setTitle(dialogTitle)
                                    setMessage(fragment.getString(R.string.trial_error_eligibility))
                                    // Yes goes to MainScreen3 built with this fragment, and No
                                    // uses the shared DismissListener instance.
                                    setPositiveButton(R.string.btn_yes, MainScreen3(fragment))
                                    setNegativeButton(R.string.btn_no, DismissListener.instance)
                                    show()
                                }
                            }
                        }
                    }

                    ViewEvent.RequestNotificationPermission -> {
                        AppComponent2.instance.router.openLoginPrompt(fragment.dialogRouter)
                    }

                    is ViewEvent.MirovikStatusChanged -> {
                        val sponsor = event.sponsor
                        // android.util.Pair is named in full. A missing hotSpotButton skips the
                        // update, and the sponsor is paired with false.
                        fragment.hotSpotButton?.updateState(android.util.Pair(sponsor, false))
                    }
                }
            }
        }
    }
}
