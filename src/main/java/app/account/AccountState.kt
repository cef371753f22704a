package app.account

import app.auth4.AuthInfo
import app.auth4.ExternalAuthProvider
import syrenex.UserBundleProduct
import app.contract.ViewState
import app.ui4.SubscriptionState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo

/**
 * The state of the [AccountDetailsFragment].
 */
data class AccountState(
    val needShowAvatar: Boolean = false,
    val service: Service? = null,
    val needShowToolbar: Boolean = false,
    val isUserSignedIn: Boolean = false,
    val isDeleteAccountAvailable: Boolean = false,
    val isChangePasswordEnabled: Boolean = false,
    val isSingleTitleMode: Boolean = false,
    val isServiceReachable: Boolean = false,
    val isServiceOptOut: Boolean = false,
    val needShowSubscription: Boolean = false,
    val isEmailBlockVisible: Boolean = false,
    val isNewsDigestVisible: Boolean = false,
    val isOffersAndPromotionsVisible: Boolean = false,
    val subscriptionStatus: SubscriptionState? = null,
    val isCreditValid: Boolean = false,
    val passwordRecoveryUrl: String? = null,
    val userAvatarUrl: String? = null,
    val userInfo: UserInfo? = null,
    val userBundleProducts: List<UserBundleProduct?> = listOf(),
    val socialSignInProviders: List<ExternalAuthProvider> = listOf(),
    val linkedSocialProfiles: Map<String, AuthInfo> = mapOf(),
) : ViewState
