/*
 * Handles a tap on a publication cell. A local library entry that allows download opens the issue
 * at once. Otherwise, with a network connection, the user may first be asked whether to
 * auto-download new issues. That prompt is limited by three state preferences (shown count, last
 * shown time, don't-show flag), which rule() reads and updates. A chosen option subscribes through
 * SubscriptionManager and then opens the issue. Every dialog button ends in openIssue, which picks
 * the reader, a featured document or the router.
 */
package app.library.cells

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.di2.AppComponent2
import app.library.actions.NewspaperOpener
import app.library.actions.OpenNewspaperTask
import app.listeners.IdleTimeoutActivity
import app.navigation.AppNavigator
import app.purchase2.PrefsHelper
import androidx.appcompat.view.ContextThemeWrapper
import app.ui4.NetworkUtils
import app.ui4.PublicationConfig
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import subscriptions2.SubscriptionManager

/**
 * opensInReader and autoDownloadEnabled choose paths in openIssue and bind; showServiceName
 * decides whether the router gets the service name.
 */
open class NewspaperItem(
    newspaper: PublicationConfig, subscription: io.reactivex.disposables.CompositeDisposable, baseUrl: String, width: Int, height: Int,
    private val opensInReader: Boolean, private val autoDownloadEnabled: Boolean, private val showServiceName: Boolean, filterMode: NewspaperFilter.FilterMode
) : NewspaperItem2(newspaper, subscription, baseUrl, width, height, filterMode) {

    override fun bind(context: Context, view: View, openOnFinish: Boolean) {
        // Dialogs use this themed wrapper, but openIssue gets the original context, because its
        // document path casts the context to IdleTimeoutActivity, which a ContextThemeWrapper is
        // not.
        val wrappedContext = ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
        // A library entry matched by cid and issue date that allows download opens directly, with
        // no network check and no prompt.
        val library = AppComponent2.getInstance().dalraVan.findByIdAndDate(newspaper.cid, newspaper.issueDate)

        if (library != null && library.isDownloadAllowed()) {
            openIssue(context, openOnFinish)

        } else if (NetworkUtils.isNetworkConnected()) {
            val selection = app.di2.AppComponent2.getInstance().serviceManager.currentService

            // With no current service the prompt is skipped and the plain openIssue call below
            // runs.
            if (autoDownloadEnabled && selection != null) {
                // The && short-circuits, so rule(), which records a showing, runs only when no
                // subscription exists for this title and service; an existing subscription neither
                // shows nor counts the prompt.
                val showAutoDownloadPrompt =
                    SubscriptionManager.findSubscription(newspaper.cid, selection) == null && this.rule() != 0

                if (showAutoDownloadPrompt) {
                    val hasSupplements = newspaper.hasSupplements()
                    val prefs = AppComponent2.getInstance().tokenProvider
                    // rule() has already incremented the count, so the limit is reached on the
                    // last allowed showing: with autodownloadPromptCount 3, the third prompt
                    // offers "don't show again" instead of "maybe later".
                    val maxCount = AppComponent2.getInstance().appConfiguration.oemBuildParams.autodownloadPromptCount
                    // once the prompt has been shown the maximum number of times, offer to stop showing it
                    val promptLimitReached = prefs.statePrefs.getInt("autodownload_prompt_shown_times", 0) >= maxCount

                    val builder = AlertDialog.Builder(wrappedContext)
                    builder.setTitle(R.string.auto_download_new_issues_question)
                    builder.setMessage(R.string.new_issues_will_be_automatically_downloaded)
                    if (hasSupplements) {
                        // The third flag passed to subscribe is true for main title and
                        // supplements and false for main title only; both open the issue once
                        // subscribing ends.
                        builder.setNegativeButton(R.string.main_title_and_supplements) { dialog, _ ->
                            dialog.dismiss()
                            subscribe(wrappedContext, selection, true) { openIssue(context, openOnFinish) }
                        }
                        builder.setPositiveButton(R.string.main_title_only) { dialog, _ ->
                            dialog.dismiss()
                            subscribe(wrappedContext, selection, false) { openIssue(context, openOnFinish) }
                        }
                    } else {
                        builder.setPositiveButton(R.string.auto_download) { dialog, _ ->
                            dialog.dismiss()
                            subscribe(wrappedContext, selection, false) { openIssue(context, openOnFinish) }
                        }
                    }
                    if (promptLimitReached) {
                        builder.setNeutralButton(R.string.dont_show_this_again) { dialog, _ ->
                            dialog.dismiss()
                            // Sets the flag rule() checks first, so later taps never prompt again,
                            // whatever the day delay.
                            PrefsHelper.putBoolean(
                                AppComponent2.getInstance().tokenProvider.statePrefs,
                                "autodownload_prompt_dont_show",
                                true
                            )
                            openIssue(context, openOnFinish)
                        }
                    } else {
                        builder.setNeutralButton(R.string.maybe_later) { dialog, _ ->
                            dialog.dismiss()
                            openIssue(context, openOnFinish)
                        }
                    }
                    // Returns so the issue opens only from a button handler; closing the dialog
                    // without a button opens nothing.
                    builder.show()
                    return
                }
            }

            openIssue(context, openOnFinish)

        } else {
            // Offline with no usable local entry: only a notice is shown and nothing opens.
            rule(wrappedContext)
        }

    }
    private fun rule(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.error_no_internet_connection)
        builder.setMessage(R.string.offline_item_click_promt)
        builder.setPositiveButton(R.string.btn_ok) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Returns 1 if the prompt may be shown and 0 if not, and records a showing whenever it returns
     * 1. Each showing stores the current time, so the delay runs from the last showing: with count
     * 3 and delay 7, prompts on days 1, 2 and 3 block further ones until day 10, when the count
     * resets.
     */
    private fun rule(): Int {
        val result: Int
        val prefs = AppComponent2.getInstance().tokenProvider

        if (prefs.statePrefs.getBoolean("autodownload_prompt_dont_show", false)) {
            result = 0
        } else {
            val params = AppComponent2.getInstance().appConfiguration.oemBuildParams
            val maxCount = params.autodownloadPromptCount
            val daysDelay = params.autodownloadPromptDaysDelay
            val currentTime = System.currentTimeMillis()
            val lastShown = prefs.statePrefs.getLong("autodownload_prompt_shown_date", 0L)

            if (currentTime >= lastShown + (daysDelay * DateUtils.DAY_IN_MILLIS)) {
                // restart counting once the configured number of days has passed
                prefs.statePrefs.edit().putInt("autodownload_prompt_shown_times", 0).apply()
            }

            val shownTimes = prefs.statePrefs.getInt("autodownload_prompt_shown_times", 0)

            if (shownTimes < maxCount) {
                result = 1
                prefs.statePrefs.edit().putInt("autodownload_prompt_shown_times", shownTimes + 1).apply()
                prefs.statePrefs.edit().putLong("autodownload_prompt_shown_date", currentTime).apply()
            } else {
                result = 0
            }
        }

        return result
    }

    /**
     * Calls onFinish on success, and also when the user cancels after an error, so the caller's
     * follow-up runs either way.
     */
    fun subscribe(context: Context, subscriptionId: Service, openIssue: Boolean, onFinish: () -> Unit) {
        SubscriptionManager.refreshSubscription(newspaper.cid, false, true, openIssue, subscriptionId, object : SubscriptionManager.SubscriptionCallback {
            override fun onError(message: String?) {
                val retryDialog = AlertDialog.Builder(context)
                retryDialog.setTitle(R.string.error_network_error)
                retryDialog.setMessage(message)

                retryDialog.setPositiveButton(R.string.btn_retry) { dialog, _ ->
                    dialog.dismiss()
                    // Retry repeats the whole call with the same arguments; each further failure
                    // shows a new dialog until success or cancel.
                    subscribe(context, subscriptionId, openIssue, onFinish)
                }

                retryDialog.setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                    dialog.dismiss()
                    onFinish.invoke()
                }

                retryDialog.show()
            }

            override fun onSuccess() {
                onFinish.invoke()
            }
        })
    }

    /**
     * The reader download-and-open flow is used only when opensInReader and opensIssue are both
     * true. Otherwise a Document issue opens as a featured document, and anything else goes
     * through the router by cid and date.
     */
    fun openIssue(context: Context, opensIssue: Boolean) {
        if (opensInReader && opensIssue) {
            val activity = AppNavigator.findActivity<android.app.Activity>(context)
            if (activity == null) {
               return
            }

            val info = NewspaperInfo().apply {
                title = newspaper.cid
                date = newspaper.issueDate
            }

            val options = OpenNewspaperTask.OpenOptions(info).apply {
                showProgress = true
                forceOpen = true
            }

            // The found activity must be an IdleTimeoutActivity, or this cast throws.
            NewspaperOpener.downloadAndOpen(activity as IdleTimeoutActivity, options, null)
        } else if ((newspaper as Newspaper).contentType == Newspaper.ContentType.Document) {
            var featuredContent: FeaturedContent.Document2? = (newspaper as Newspaper).featuredData

            if (featuredContent == null) {
                // build a minimal document entry from the newspaper itself
                val cid = newspaper.cid
                val title: String = newspaper.title ?: ""
                // Direction comes from the issue's language locale, e.g. Arabic gives "RTL"; a
                // null language becomes the root locale, which yields "LTR".
                val contentRTL = if (android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale((newspaper as Newspaper).language ?: "")) == View.LAYOUT_DIRECTION_RTL) "RTL" else "LTR"

                featuredContent = FeaturedContent.Document2(cid, title, null, contentRTL, null, null, null)
            }

            // Here the context itself must be an IdleTimeoutActivity, unlike the reader path,
            // which searches for one.
            NewspaperOpener.openFeaturedDocument(context as IdleTimeoutActivity, featuredContent)
        } else {
            val router = AppNavigator.findRouter(context)

            // Without a router the tap does nothing.
            if (router != null) {
                val serviceName: String? = if (showServiceName) newspaper.serviceName else null
                AppComponent2.getInstance().router.openIssueByDate(router, newspaper.cid, serviceName, newspaper.issueDate)

            }
        }
    }

}
