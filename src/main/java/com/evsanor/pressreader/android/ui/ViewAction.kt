/*
 * Declares every user action the UI layer can send as one sealed type, so a when over it can cover
 * each case without an else branch. Actions without data are singleton objects; actions with data
 * are data classes compared by their fields.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import app.contract.TagContract

sealed interface ViewAction : TagContract {
    object OnRetry : ViewAction
    object OnRefresh : ViewAction
    /**
     * If only the date is given, the selection does not ask to open the issue on that date.
     */
    data class OnDateSelected(
        val issueInfo: IssueDateInfo,
        val openOnSelectedDate: Boolean = false
    ) : ViewAction
    object OnDismiss : ViewAction
    data class OnFinish(val code: Int = 0) : ViewAction
    data class OnMastheadLoad(val height: Int, val isOffline: Boolean, val isForceDark: Boolean) : ViewAction
    object OnBuyClick : ViewAction
    object OnSupplementsClick : ViewAction
    object OnSubscribeClick : ViewAction
    data class OnSetIncludeSupplements(val isChecked: Boolean) : ViewAction
    data class OnSetNewspaper(val newspaper: Issue) : ViewAction
    data class OnSetSubscription(val isChecked: Boolean) : ViewAction
    data class OpenPaymentAction(val tag: String) : ViewAction
    object OnPageClick : ViewAction
    data class SelectSource(
        val service: Service
    ) : ViewAction {

        /**
         * The hash uses only the service's id narrowed with toInt, but the generated equals still
         * compares the whole service. Equal instances hash alike only if equal services share a
         * serviceId.
         */
        override fun hashCode(): Int {
            return service.serviceId.toInt()
        }
    }

    object OnNavigateBack : ViewAction
    data class ButtonsStateUpdate(val isOrdering: Boolean? = null) : ViewAction
    data class UpdatePreviewSize(val newspaper: Issue) : ViewAction
    object ToggleFavorite : ViewAction
    object RefreshServices : ViewAction
    object ReloadNewspapers : ViewAction
    object ConfirmPurchase : ViewAction
}
