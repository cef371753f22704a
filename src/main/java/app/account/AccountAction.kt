package app.account

import app.auth4.AuthInfo
import app.auth4.ExternalAuthProvider
import app.contract.TagContract

/**
 * The user actions of the [AccountDetailsFragment], handled by the [AccountViewModel].
 */
sealed class AccountAction : TagContract {
    data class LoadProfile(val profileId: String) : AccountAction()
    /** Unlinks the external system [systemId] from the profile. */
    data class LoadExternalSystems(val systemId: String) : AccountAction()
    object LoadProfileImage : AccountAction()
    data class SetPromotional(val enabled: Boolean) : AccountAction()
    data class SetNewsDigest(val enabled: Boolean) : AccountAction()
    object LoadAccount : AccountAction()
    data class CancelBundle(val productId: Int) : AccountAction()
    data class LinkSocialProvider(val provider: ExternalAuthProvider, val authInfo: AuthInfo?) : AccountAction()
    object Back : AccountAction()
    object Close : AccountAction()
    object Purchase : AccountAction()
    object Dismiss : AccountAction()
    object ToggleOptOut : AccountAction()
    object DeleteAccount : AccountAction()
    object OpenAutoDelivery : AccountAction()
    object Refresh : AccountAction()
    object SignOut : AccountAction()
    object EditAvatar : AccountAction()
    object DeviceManagement : AccountAction()
}
