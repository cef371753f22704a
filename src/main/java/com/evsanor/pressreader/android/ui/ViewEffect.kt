/*
 * Declares the one-off effects the UI layer can be told to carry out as one sealed type, which a
 * when can match exhaustively. These effects include finishing, dialogs, downloads and payment
 * screens. Singleton objects carry no data, while data classes carry what the effect needs.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import app.contract.MarkerContract
import java.util.Date

sealed interface ViewEffect : MarkerContract {
    data class Finish(val code: Int) : ViewEffect
    data class AskForPurchase(val date: Date, val price: String) : ViewEffect
    object OnShowCalendar : ViewEffect
    object OnRetryDownload : ViewEffect
    object OnCancelDownload : ViewEffect
    object OnOpenSettings : ViewEffect
    data class OnLoadThumbnail(val selectedNewspaper: Issue, val dateInfo: IssueDateInfo) : ViewEffect
    /**
     * type and openOnReady have defaults, but every caller must pass forceDownload.
     */
    data class OnStartDownload(
        val type: Int = 2,
        val openOnReady: Boolean = false,
        val forceDownload: Boolean
    ) : ViewEffect

    /**
     * Every field is nullable and defaults to null, so an instance may carry any subset of
     * newspaper, date and service.
     */
    data class StartListenState(
        val selectedNewspaper: Issue? = null,
        val date: Date? = null,
        val service: Service? = null
    ) : ViewEffect

    data class OpenPayment(val isAllOptions: Boolean) : ViewEffect
    object OnBackPressed : ViewEffect
    data class TrackNewspaperOrder(val selectedNewspaper: Issue) : ViewEffect
    /**
     * title is a string resource id that defaults to the error dialog title, while message is text
     * passed in as is.
     */
    data class ShowErrorDialog(val title: Int = R.string.error_dialog_title, val message: String) : ViewEffect
    object OnClosePayment : ViewEffect
    object OnIssueDatesLoaded : ViewEffect
    data class OnDownloadAvailable(val forceDownload: Boolean) : ViewEffect
    object ShowMirovik : ViewEffect
}
