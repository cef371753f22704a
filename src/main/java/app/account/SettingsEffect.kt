package app.account

import app.auth4.ExternalAuthProvider
import app.contract.MarkerContract
import com.evsanor.pressreader.android.core.Service

/**
 * An interface for the one-time events emitted by the [AccountViewModel].
 */
sealed interface SettingsEffect: MarkerContract {

    /**
     * The one-time event to define the current state of the 'is in progress' UI element.
     * @property isLoading State [Boolean].
     */
    data class LoadingEffect(val isLoading: Boolean): SettingsEffect

    /**
     * The one-time event to show an error.
     * @property error Optional error message.
     */
    data class ErrorEffect(val error: String?): SettingsEffect

    /**
     * The one-time event to open the browser with a certain [uri].
     * @property uri The link to the website to open.
     */
    data class OpenAuthEffect(val uri: String): SettingsEffect

    /**
     * The one-time event to make a call to the view and initiate a subsequent popup show
     * to confirm the social network unlinking.
     * @property provider The type of the social network from which the user can log out.
     */
    data class ShowUnlinkSocialPopUp(val provider: ExternalAuthProvider): SettingsEffect

    /**
     * The one-time event to make a call to the view and initiate a subsequent popup show
     * to confirm the social network linking.
     * @property provider The type of the social network to which the user should authorize.
     * @property title Optional - 'Link social profile' popup title.
     * @property url Authorization [String] link.
     */
    data class ShowLinkSocialPopUp(
        val provider: ExternalAuthProvider,
        val title: String?,
        val url: String,
    ): SettingsEffect

    /**
     * The one-time event to make a call to the view and initiate a
     * subsequent opening of the purchase screen.
     */
    object ShowPurchaseEffect: SettingsEffect

    /**
     * The one-time event to make a call to the view and initiate a
     * subsequent log out popup show.
     */
    object ShowLogoutEffect: SettingsEffect

    /**
     * The one-time event to make a call to dismiss the Fragment.
     */
    object DismissEffect: SettingsEffect

    /**
     * The one-time event to make a call to close the Fragment and move back.
     */
    object CloseEffect: SettingsEffect

    /**
     * **Android only**
     *
     * The one-time event to make a call to the back navigation method in the Android OS.
     */
    object NavigateBackEffect: SettingsEffect

    /**
     * The one-time event to make a call to the view and initiate a
     * subsequent delete account from the system popup show.
     */
    object ShowDeleteAccountEffect: SettingsEffect

    /**
     * The one-time event to make a call to move to the auto-delivery screen.
     *
     * @property serviceId Service ID necessary for further navigation to the auto-delivery screen.
     */
    data class OpenAutoDeliveryEffect(val serviceId: Long): SettingsEffect

    /**
     * The one-time event to make a call to initiate the login
     * process to the system with the network type.
     *
     * @property provider From which the user wants to confirm.
     * @property service The service to sign in to.
     */
    data class OnSocialSignIn(
        val provider: ExternalAuthProvider,
        val service: Service,
    ): SettingsEffect
}
