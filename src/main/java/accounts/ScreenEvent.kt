/*
 * Sealed set of accounts-screen events typed as TagContract; the dialog listeners send
 * OnDismissConfirmed, OnOkPressed and OnSettingsOpened into AccountsFragment.
 */
package accounts

import android.content.Intent
import app.contract.TagContract
import com.evsanor.pressreader.android.core.Service

/**
 * Accounts screen events.
 * See [app.contract.TagContract].
 */
sealed interface ScreenEvent : TagContract {
    data object OnRetry : ScreenEvent

    data object OnDismissConfirmed : ScreenEvent

    data object OnClose : ScreenEvent

    data object OnCancelled : ScreenEvent

    data object OnOkPressed : ScreenEvent

    data object OnSettingsOpened : ScreenEvent

    /**
     * data is null when the result comes back without an Intent.
     */
    data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : ScreenEvent

    /**
     * Unlike MenuEvent.OnServiceSelected, service here may be null.
     */
    data class OnServiceSelected(val service: Service?) : ScreenEvent
}
