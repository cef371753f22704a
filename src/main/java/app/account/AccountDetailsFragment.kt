/*
 * Shows the account details screen: it reads its arguments, hands them to AccountViewModel, wires
 * each view click to an AccountAction, and renders state and one-off effects collected from the
 * view model. Every user action goes through dispatch, which runs a few view-side steps before
 * forwarding the action to the view model. Dependencies are pulled from the app component in
 * onAttach, which must run before bindView because the view model factory is read lazily. Fragment
 * results and activity results from other screens can trigger an account reload.
 */
package app.account

import accounts.menu.AccountsMenuFragment
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.articledetails.BaseBindingFragment
import app.auth4.ExternalAuthProvider
import app.profile.AvatarHost
import app.subscription.SubscriptionInfoMapper
import app.avatar.AvatarManager
import app.avatar.AvatarPicker
import app.issues3.ProfileRepository
import app.component.AppComponent
import app.component.ComponentRegistry
import app.navigation.NavigationBarController
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.databinding.AccountDetailsBinding
import app.ui.binding2.AccountLineBinding
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView
import com.evsanor.pressreader.android.core.Service
import java.util.Objects
import kotlinx.coroutines.launch

class AccountDetailsFragment :
    BaseBindingFragment<AccountDetailsBinding>(),
    AvatarHost {

    /**
     * Created on first access with the factory assigned in onAttach; touching it before onAttach
     * throws, because viewModelProvider is still uninitialized.
     */
    private val viewModel: AccountViewModel by viewModels { viewModelProvider }

    lateinit var viewModelProvider: ViewModelProvider.Factory

    private lateinit var avatarManager: AvatarManager
    lateinit var userProfileRepository: ProfileRepository

    var resultHandler: AvatarPicker? = null

    /**
     * Lazy because requireContext throws until the fragment is attached.
     */
    val subscriptionMapper by lazy { SubscriptionInfoMapper(requireContext()) }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> AccountDetailsBinding {
        return AccountDetailsBinding::inflate
    }

    override fun bindView(binding: AccountDetailsBinding) {
        with(binding) {
        // The safe cast turns a missing or null service id into null instead of throwing; both
        // flags default to false when there are no arguments.
        val serviceId = arguments?.get("service_id") as? Long
        val showAvatar = arguments?.getBoolean("need_show_avatar") ?: false
        val hideToolbar = arguments?.getBoolean("hide_toolbar") ?: false
        viewModel.setUpInitialState(serviceId, showAvatar, hideToolbar)
        viewModel.loadAccount()
        with(binding) {
            toolbar.setNavigationOnClickListener { dispatch(AccountAction.Back) }
            toolbar.setNavigationOnClickListener { dispatch(AccountAction.Back) }
            deleteAccountBlock.setOnClickListener {
                dispatch(AccountAction.DeleteAccount)
            }
            avatar.setOnClickListener {
                dispatch(AccountAction.EditAvatar)
            }
            btnTakePhoto.setOnClickListener {
                dispatch(AccountAction.EditAvatar)
            }
            signOutBlock.setOnClickListener {
                dispatch(AccountAction.SignOut)
            }
            autodeliveryActionView.setOnClickListener {
                dispatch(AccountAction.OpenAutoDelivery)
            }
            deviceManagementActionView.setOnClickListener {
                dispatch(AccountAction.DeviceManagement)
            }
            offlineBlock.setOnClickListener {
                dispatch(AccountAction.ToggleOptOut)
            }
        }

        val state = viewModel.state
        val stateOwner = viewLifecycleOwner
        // Both flows are collected in the view lifecycle's scope, so collection stops when the
        // view is destroyed.
        stateOwner.lifecycleScope.launch {
            state.collectState(stateOwner, this@AccountDetailsFragment)
        }
        val effects = viewModel.effectFlow
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch {
            effects.collectEffects(effectOwner, this@AccountDetailsFragment)
        }

        navController.setNavigationButtonActive(this@AccountDetailsFragment, NavigationBarController.ButtonName.ACCOUNTS)

        // A true flag under this key, posted by another screen, reloads the account; false or a
        // missing value does nothing.
        dialogRouter?.setFragmentResultListener("account_update_key") { _, bundle ->
            val isUpdate = bundle.getBoolean("account_update_value", false)
            if (isUpdate) {
                dispatch(AccountAction.LoadAccount)
            }
        }
    }
    }

    interface AccountHost {
        fun onBack()
        fun hasAvatar(): Boolean
    }

    /**
     * Inflates one label and value row, appends it to viewGroup and returns its root; an empty
     * value hides the description so only the label shows.
     */
    fun addInfoRow(viewGroup: ViewGroup, label: String, value: String): View {
        val binding = AccountLineBinding.inflate(LayoutInflater.from(context))
        binding.labelText.text = label
        binding.descriptionText.text = value
        binding.descriptionText.isVisible = value.isNotEmpty()
        viewGroup.addView(binding.root)
        return binding.root
    }

    /**
     * Scans the main router's child fragments and returns the first that implements the host
     * interface; returns null when there is no main router or no match.
     */
    fun findMainFragment(): AccountsMenuFragment.AccountsMenuHost? {
        val router = mainRouter ?: return null
        for (fragment in router.childFragments) {
            if (fragment is AccountsMenuFragment.AccountsMenuHost) {
                return fragment
            }
        }
        return null
    }

    fun showUnlinkMenu(provider: ExternalAuthProvider, text: String, email: String?) {
        // The popup is anchored to the social accounts container; the item with the given text is
        // added only when an email is known, while the unlink item is always added.
        val popup = PopupMenu(activity, binding.socialAccountsContainer)
        if (email != null) {
            popup.menu.add(0, 2, 0, text)
        }
        popup.menu.add(0, 1, 0, R.string.unlink)
        popup.setOnMenuItemClickListener {
            dispatch(AccountAction.LoadExternalSystems(provider.id))
            true
        }
        popup.show()
    }

    fun addServiceField(service: Service?) {
        // Keeps the service row from being added twice: with 0 or 1 existing children the row is
        // added, and with 2 or more the call returns.
        if (binding.infoContainer.childCount > 1) return
        val context = requireContext()
        SettingsPropertyView(context).also {
            it.name.text = getString(R.string.account_service_name)
            // A null service leaves the value text null.
            it.value.text = service?.displayName
            binding.infoContainer.addView(it)
        }
    }

    /**
     * View-side steps run first: the avatar pick menu when a picker is set, and the authorization
     * screen for device management. Every action, including those two, still reaches the view
     * model.
     */
    fun dispatch(action: AccountAction) {
        if (action == AccountAction.EditAvatar) resultHandler?.showPickMenu()
        if (action == AccountAction.DeviceManagement) appNavigator.openAuthorization(dialogRouter, null, false)
        viewModel.handleAction(action)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Canceled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The avatar picker gets the first chance at an OK result; if it reports the result as
        // handled, nothing else runs.
        if (resultHandler?.onActivityResult(requestCode, data) == true) {
            return
        }
        when (requestCode) {
            // These request codes only trigger an account reload; other codes are ignored.
            2000, 20002 -> {
                dispatch(AccountAction.LoadAccount)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the registered component is not an AppComponent.
        val appComponent = ComponentRegistry.ComponentHolder.get() as AppComponent
        viewModelProvider = appComponent.bookProvider.get() as ViewModelProvider.Factory
        // Fails fast with this message if the component exposes no context.
        val appContext = Objects.requireNonNull(
            appComponent.component.context,
            "Cannot return null from a non-@Nullable component method"
        )
        avatarManager = AvatarManager(appContext)
        userProfileRepository = appComponent.mergedProvider.get() as ProfileRepository
    }

    /**
     * Gives AvatarHost the avatar image view from the current binding.
     */
    override fun getAvatarView(): ImageView {
        return binding.avatar
    }

    companion object {
        /**
         * Stores the parameters under the same keys bindView reads; a null serviceId is stored as
         * null and read back as null.
         */
        fun newInstance(serviceId: Long?, needShowAvatar: Boolean, hideToolbar: Boolean): AccountDetailsFragment {
            return AccountDetailsFragment().apply {
                arguments = bundleOf(
                    "service_id" to serviceId,
                    "need_show_avatar" to needShowAvatar,
                    "hide_toolbar" to hideToolbar
                )
            }
        }
    }
}
