/*
 * Renders an AccountState into the account details screen that is held by the given fragment. The
 * collector is a suspend function of the state, so it is handed to a flow collector, and each
 * emitted state is applied in full to fragment.binding. A render toggles block visibility, then
 * rebuilds the dynamic rows in three containers: subscription, social sign-in and user info. The
 * subscription and user info containers keep their first child and drop the rest; the social
 * container is emptied completely. Field values, listeners and the shared subscription mapper on
 * the fragment are all changed in place.
 */
package app.account

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.avatar.AvatarPicker
import app.extensions.isNotNullOrBlank
import app.ui.binding2.AccountLineBinding
import app.ui.binding2.DetailsBinding
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView
import java.text.SimpleDateFormat
import java.util.Locale

class AccountDetailsStateCollector(private val fragment: AccountDetailsFragment) : suspend (AccountState) -> Unit {

    override suspend fun invoke(state: AccountState) {
        val settingsBinding = fragment.binding
        settingsBinding.apply {
            toolbar.isVisible = !state.needShowToolbar
            avatarContainer.isVisible = state.needShowAvatar
            statusText?.isVisible = state.needShowAvatar
            // Signed-in users see the sign-out label; otherwise the same action is labelled as a
            // reset of activation.
            deleteAction.name.text = if (state.isUserSignedIn) fragment.getString(R.string.sign_out) else fragment.getString(R.string.reset_activation)
            deleteAccountBlock.isVisible = state.isDeleteAccountAvailable
            btnTakePhoto.isVisible = state.isUserSignedIn
            passwordBlock.isVisible = state.isUserSignedIn && state.isChangePasswordEnabled
            autodeliveryBlock.isVisible = !state.isSingleTitleMode
            offlineBlock.isVisible = state.isServiceReachable
            termsCheck.checkBox.isChecked = !state.isServiceOptOut

            val needShowSubscription = state.needShowSubscription

            subcriptionContainer.isVisible = needShowSubscription
            subcriptionContainerHolder.isVisible = needShowSubscription

            val service = state.service

            // The picker is created at most once per fragment. Later states with a service leave
            // an existing resultHandler untouched, so the picker keeps the service from the first
            // state that had one.
            if (service != null && fragment.resultHandler == null) {
                fragment.resultHandler = AvatarPicker(fragment, fragment.userProfileRepository, service, fragment.requireContext())
            }

            val userAvatarUrl = state.userAvatarUrl
            // A null or blank URL skips the load, so any image already in avatarImage stays as it
            // is.
            if (userAvatarUrl.isNotNullOrBlank()) {
                Glide.with(fragment.requireContext())
                    .load(userAvatarUrl).circleCrop()
                    .into(avatarImage)
            }

            if (needShowSubscription) {
                // keep the header view, drop the rows added before
                subcriptionContainer.removeViews(1, subcriptionContainer.childCount - 1)
                if (service != null) {
                    val status = state.subscriptionStatus
                    if (status != null) {
                        // Only registered users get the multi-click handler on the whole
                        // container. For other users, a listener set by an earlier render is not
                        // cleared here.
                        if (service.isRegisteredUser()) {
                            subcriptionContainer.setOnClickListener(
                                MultiClickListener(status, service, fragment, 0)
                            )
                        }
                        fragment.addInfoRow(subcriptionContainer, status.label, fragment.getString(R.string.name))
                        // The expiry row appears only for a non-renewable status with a date. It
                        // is formatted with the date_format_2 pattern in the device's default
                        // locale.
                        status.expiryDate?.let { expDate ->
                            if (!status.renewable) {
                                val sdf = SimpleDateFormat(
                                    fragment.getString(R.string.date_format_2),
                                    Locale.getDefault()
                                )
                                fragment.addInfoRow(
                                    subcriptionContainer, sdf.format(expDate),
                                    fragment.getString(R.string.expiration_date)
                                )
                            }
                        }

                        if (state.isCreditValid) {
                            fragment.addInfoRow(
                                subcriptionContainer, status.retryCount.toString(),
                                fragment.getString(R.string.remaining_credits)
                            )
                        }

                        val products = state.userBundleProducts
                        val subscription = state.subscriptionStatus
                        // The subscription is read again from state here, although status is
                        // already known to be non-null. The product list is shown only when at
                        // least one bundle product exists.
                        if (products.isNotEmpty() && subscription != null) {
                            productsContainerHolder.isVisible = true

                            val subscriptionMapper = fragment.subscriptionMapper
                            // The mapper belongs to the fragment and is shared across renders. Its
                            // subscription is assigned before mapAll, so each render replaces the
                            // value left by the previous one before mapping the products.
                            subscriptionMapper.subscription = subscription

                            val users = subscriptionMapper.mapAll(products)
                            // Unlike the other containers, topRow is trimmed only when it has
                            // children. It keeps its first child and drops the cards from the
                            // previous render.
                            if (topRow.childCount > 0) {
                                topRow.removeViews(1, topRow.childCount - 1)
                            }
                            users.forEach { user ->
                                val item = DetailsBinding.inflate(LayoutInflater.from(fragment.context))
                                item.apply {
                                    productName.text = user.title
                                    if (user.balance != null) {
                                        llBalanceContainer.isVisible = true
                                        tvBalanceDescription.text = user.balance
                                    }
                                    // A renew date takes precedence. The expiration date is shown
                                    // only when renewDate is null, so a card never shows both.
                                    if (user.renewDate != null) {
                                        llRenewContainer.isVisible = true
                                        tvRenewDescription.text = user.renewDate
                                    } else if (user.expirationDate != null) {
                                        llExpirationContainer.isVisible = true
                                        tvExpirationDescription.text = user.expirationDate
                                    }
                                    if (user.plan != null) {
                                        llPlanContainer.isVisible = true
                                        tvPlanDescription.text = user.plan
                                    }
                                    tvBackIssueDescription.text = user.description

                                    // Each card gets its own listener that carries the mapped
                                    // product, so a tap acts on that product.
                                    root.setOnClickListener(ConfirmCancelClickListener(fragment, user))
                                }
                                topRow.addView(item.root)
                            }
                        } else {
                            productsContainerHolder.isGone = true
                        }

                    } else if (!service.enabled) {
                        // A device account is told to reset activation. Any other account shows
                        // its host, or an empty string when host is null.
                        if (service.isDeviceAccount()) {
                            fragment.addInfoRow(
                                subcriptionContainer, fragment.getString(R.string.error_access_account),
                                fragment.getString(R.string.error_please_reset_activation)
                            )
                                .setOnClickListener(FragmentClickHandler(fragment, 0))
                        } else {
                            fragment.addInfoRow(
                                subcriptionContainer, service.host.orEmpty(),
                                fragment.getString(R.string.account_name)
                            )
                                .setOnClickListener(ModelClickListener(fragment, state, 0))
                        }
                    } else {
                        // The progress layout is attached straight into the container, because
                        // attachToRoot is true. It is removed on the next render by the
                        // removeViews call above.
                        LayoutInflater.from(fragment.context).inflate(R.layout.simple_progress, subcriptionContainer, true)
                    }
                }

                // This runs for every state that shows the subscription block, even when service
                // is null, after the rows above have been built.
                fragment.addServiceField(state.service)
            }

            val providers = state.socialSignInProviders
            if (providers.isNotEmpty()) {
                socialAccountsContainer.isVisible = true
                socialAccountsHeader.isVisible = true
                // This container has no header child, so it is emptied completely rather than
                // trimmed from index 1.
                socialAccountsContainer.removeAllViews()
                providers.forEach { provider ->
                    val authInfo = state.linkedSocialProfiles[provider.id]
                    val displayName = authInfo?.displayName
                    val binding = AccountLineBinding.inflate(LayoutInflater.from(fragment.context))
                    binding.labelText.text = provider.title
                    binding.descriptionText.text = displayName
                    binding.descriptionText.isVisible = displayName.isNotNullOrBlank()
                    // The icon is made visible but disabled, so taps are handled by the row's own
                    // listener rather than the button.
                    binding.iconButton.apply {
                        isVisible = true
                        isEnabled = false
                        setImageResource(provider.iconResId)
                        setColor(ContextCompat.getColor(context, provider.colorResId))
                        setBorderColor(ContextCompat.getColor(context, provider.colorResId))
                    }
                    // Both sides use the block's horizontal padding. Top and bottom both take the
                    // row's current bottom padding.
                    fragment.resources.getDimensionPixelOffset(R.dimen.settings_block_horizontal_padding).let {
                        binding.root.setPadding(it, binding.root.paddingBottom, it, binding.root.paddingBottom)
                    }
                    socialAccountsContainer.addView(binding.root)
                    // The listener receives authInfo, which may be null, so it can tell a linked
                    // provider from an unlinked one.
                    binding.root.setOnClickListener(ProviderClickListener(fragment, provider, authInfo))
                }
            } else {
                socialAccountsContainer.isGone = true
                socialAccountsHeader.isGone = true
            }

            state.userInfo?.let { user ->
                // keep the header view, drop the rows added before
                userInfoContainer.removeViews(1, userInfoContainer.childCount - 1)
                // The service field is added again here when the subscription block is shown,
                // after the user info rows have been trimmed.
                if (state.needShowSubscription) fragment.addServiceField(state.service)
                if (user.fullName.isNotNullOrBlank()) {
                    userInfoContainer.addView(
                        SettingsPropertyView(fragment.requireContext()).apply {
                            name.text = fragment.getString(R.string.name)
                            value.text = user.fullName
                            // The check runs inside apply, before addView, so childCount does not
                            // yet include this row. The divider is hidden only when the container
                            // holds one child and the parent fragment is not an AccountHost whose
                            // hasAvatar() returns true.
                            val isEndDividerVisible = userInfoContainer.childCount == 1 &&
                                    (fragment.parentFragment as? AccountDetailsFragment.AccountHost)?.hasAvatar() != true
                            divider.isVisible = !isEndDividerVisible
                        })

                }
                userInfoContainer.addView(
                    SettingsPropertyView(fragment.requireContext()).apply {
                        name.text = fragment.getString(R.string.nickname)
                        value.text = user.nickname
                    })

                userInfoContainer.addView(
                    SettingsPropertyView(fragment.requireContext()).apply {
                        name.text = fragment.getString(R.string.email_address)
                        value.text = user.email
                    })

                userInfoContainer.addView(
                    SettingsActionView(fragment.requireContext()).apply {
                        name.text = fragment.getString(R.string.settings_profile_edit)
                        setOnClickListener(EditPersonalInfoClickListener(state, fragment))
                    })

                // The restore action is wired only when user info exists.
                restoreAction.setOnClickListener(DialogClickListener2(fragment, state, 0))

                emailConsentHeader.isVisible = state.isEmailBlockVisible
                emailConsentBlock.isVisible = state.isEmailBlockVisible

                newsDigestSwitch.isVisible = state.isNewsDigestVisible
                newsDigestSwitch.description.apply {
                    text = fragment.getString(R.string.news_digest_description)
                    isVisible = true
                }

                offersAndPromotionsSwitch.isVisible = state.isOffersAndPromotionsVisible
                offersAndPromotionsSwitch.description.apply {
                    // The app name is inserted into the description resource through
                    // String.format, which uses the default locale.
                    text = String.format(fragment.getString(R.string.offers_and_promotions_description), fragment.getString(R.string.app_name))
                    isVisible = true
                }

                newsDigestSwitch.checkBox.apply {
                    isFocusable = true
                    isClickable = true
                    // The listener is detached before isChecked is set, so setting the stored
                    // preference does not fire the change handler. It is attached again only after
                    // the value is in place.
                    setOnCheckedChangeListener(null)
                    isChecked = user.enableNewsDigest
                    setOnCheckedChangeListener(CheckedChangeListener(fragment))
                }
                offersAndPromotionsSwitch.checkBox.apply {
                    isFocusable = true
                    isClickable = true
                    // The same order applies here, so the promotional flag from userInfo is shown
                    // without being sent back through ToggleListener.
                    setOnCheckedChangeListener(null)
                    isChecked = user.enablePromotional
                    setOnCheckedChangeListener(ToggleListener(fragment))
                }
            }

                ?: run {
                    // The let block ends in a call that returns Unit, never null, so this fallback
                    // runs only when userInfo is null. In that case only the service field is
                    // added.
                    fragment.addServiceField(state.service)
                }

        }
    }
}
