/*
 * Builds the More screen: a profile header with avatar, name and sign-in button, a column of
 * navigation buttons, and a child router that hosts the detail screens. onCreateView injects
 * dependencies and creates the avatar picker. onViewCreated then reads whether the layout has a
 * master-detail pane, seeds the router on that layout, wires buttons from the app configuration
 * and subscribes to view-model and network streams. Those streams re-run updateSignInButtons,
 * updateProfileName and related methods, which all read the current service from the view model.
 * childRouterFragment and avatarUploadPresenter are lateinit, so members that touch them only work
 * after those two callbacks have run.
 */
package app.more

import accounts.menu.AccountsMenuFragment
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.about.AboutFragment
import app.account.AccountDetailsFragment
import app.registration.ConsumerAdapter
import app.actions.CustomerServiceClickListener
import app.registration.ExpandClickListener
import app.actions.OnlineViewClickListener
import app.actions.SettingsClickListener
import app.analytics2.FunctionConsumer
import app.analytics2.ErrorLoggingConsumer
import app.articledetails.BaseBindingFragment
import app.articledetails.BaseController
import app.avatar.AvatarPicker
import app.config2.AppConfig
import app.di2.AppComponent2
import app.di6.AppBootstrap
import app.dialogs.AutoDeliveryFragment
import display.DisplayUtils
import app.extensions.FragmentActionCallbacks
import app.extensions.toResourceName
import app.extensions2.getColor
import app.issues3.ProfileRepository
import app.mylibrary.MyLibraryFragment
import app.navigation.NavigationBarController
import app.navigation2.NavigationMenu
import app.profile.AvatarHost
import app.settings.ui.SettingsFragment
import app.support.CustomerServiceFragment
import app.ui.binding2.SettingsScreenBinding
import app.ui4.ClickHandler
import app.ui4.NetworkUtils
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.customprofiles.FunctionConsumerD
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import com.evsanor.pressreader.android.view.AvatarView
import javax.inject.Inject

/**
 * Acts as the avatar host, account host and accounts-menu host, so child screens call back into
 * this fragment for the avatar view, the selected service, account adding and sign-out.
 */
class MoreFragment : BaseController(), AvatarHost, AccountDetailsFragment.AccountHost, AccountsMenuFragment.AccountsMenuHost {
    /**
     * Created in onCreateView with the service known at that moment; refreshAccountViews later
     * replaces its service when one is selected.
     */
    lateinit var avatarUploadPresenter: AvatarPicker
    lateinit var childRouterFragment: RouterFragment
    /**
     * Set in onViewCreated from the presence of R.id.master_detail in the inflated layout, and
     * read by toolbar hiding, divider visibility, button tinting and hasAvatar.
     */
    var masterDetail: Boolean = false

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var userProfileRepository: ProfileRepository

    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take new
     * subscriptions when the view is created again.
     */
    var disposables = io.reactivex.disposables.CompositeDisposable()

    val moreViewModel: ServiceViewModel by viewModels { viewModelProvider }

    /**
     * Read once when the fragment is constructed, while canShowSettings fetches the configuration
     * again on each call.
     */
    var appConfig = AppComponent2.get().appConfiguration
    val navigationMenu = NavigationMenu(appNavigator)

    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun refreshAccountViews(fragment: MoreFragment, view: View) {
            // The button comes back in the progress's place (a sign-out started it).
            showProgress(fragment, view.findViewById(R.id.sign_in_button), view.findViewById(R.id.sign_in_progress))
            // Runs after the progress swap so the button's text, listener and colour match the
            // current service before it is seen again.
            fragment.updateSignInButtons(view)
            fragment.updateAccountButton(view)
            // With no selected service the picker keeps whatever service it held before.
            fragment.selectedService?.let { service ->
                fragment.avatarUploadPresenter.service = service
            }
        }

        // Hides the second argument and shows the first; refreshAccountViews passes the sign-in
        // button as the first argument, so there the progress bar is hidden and the button shown.
        @JvmStatic
        fun showProgress(fragment: MoreFragment, progress: View, button: View) {
            button.visibility = View.GONE
            progress.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the last child in the router when it is a BaseController, and null when the router
     * is empty or the last child is another type.
     */
    val topBaseController: BaseController?
        get() {
            var topFragment: BaseController? = null
            if (childRouterFragment.hasFragments()) {
                val fragment = childRouterFragment.childFragments[childRouterFragment.getFragmentCount() - 1]
                if (fragment is BaseController) {
                    topFragment = fragment
                }
            }
            return topFragment
        }

    /**
     * Picks the screen that the master-detail layout opens with; SDK builds with settings turned
     * off get the about screen instead.
     */
    val profileFragmentClass: Class<out BaseBindingFragment<*>>
        get() = if (canShowSettings()) SettingsFragment::class.java else AboutFragment::class.java

    override val selectedService: Service?
        get() = moreViewModel.service

    /**
     * The cast throws if the view is gone or lacks R.id.profile_photo, so callers must only ask
     * while the view exists.
     */
    override fun getAvatarView(): ImageView {
        return (view?.findViewById<ViewGroup>(R.id.profile_photo) as ViewGroup)
                .findViewById(R.id.avatar_image)
    }

    /**
     * On the master-detail layout this host reports no avatar.
     */
    override fun hasAvatar() = !masterDetail

    override fun onAccountSelected(service: Service) {}

    /**
     * True outside SDK mode; in SDK mode only when the SDK options enable settings, so isSdk true
     * with settings disabled gives false.
     */
    fun canShowSettings(): Boolean {
        val appConfiguration = AppComponent2.get().appConfiguration
        return !appConfiguration.appMode.isSdk || appConfiguration.sdkModeOptions.isSettingsEnabled
    }

    /**
     * Only acts on the master-detail layout: every child gets the secondary colour and the child
     * equal to selected gets the primary colour. On other layouts backgrounds are left as they
     * are.
     */
    fun tintNavButtons(linearLayout: ViewGroup, selected: View) {
        if (masterDetail) {
            linearLayout.children.forEach { v ->
                var backgroundColor = 0
                if (masterDetail) {
                    backgroundColor = v.context.getColor(R.color.colorSecondary)
                }
                if (v == selected) {
                    backgroundColor = v.resources.getColor(R.color.colorPrimary)
                }
                v.setBackgroundColor(backgroundColor)
            }
        }
    }

    fun updateAccountButton(view: View) {
        val isServiceSelected = selectedService != null

        // The layout may lack this button, in which case nothing here runs.
        val accountButton = view.findViewById<FrameLayout>(R.id.button_account)
        accountButton?.run {
            // Shown only when account management is on, the OEM build does not hide accounts,
            // device account management is on or the service user is registered, and the app is
            // outside SDK mode or SDK accounts are enabled.
            val isVisible: Boolean = with(moreViewModel) {
                appConfiguration.settingsOption.run {
                    isAccountManagementEnabled && !appConfiguration.oemBuildParams.hideAccount
                            && (isDeviceAccountManagementEnabled || service?.isRegisteredUser() == true)
                            && (!appConfiguration.appMode.isSdk
                            || appConfiguration.sdkModeOptions.isAccountEnabled)
                }
            }

            visibility = if (isVisible) View.VISIBLE else View.GONE
            // Clickability follows the selected service independently of visibility, so a visible
            // button without a service is drawn at half opacity and ignores taps.
            isClickable = isServiceSelected
            isEnabled = isServiceSelected
            alpha = if (isServiceSelected) 1f else .5f
            setOnClickListener(ClickHandler(this@MoreFragment, 2))
        }
    }

    /**
     * With an empty router the settings button is highlighted; otherwise the top fragment's class
     * picks the button, and any unlisted class or a null top also falls back to settings.
     */
    fun updateNavBarSelection(view: View) {
        var toHighlight: Class<out Fragment?>? = null
        toHighlight = if (childRouterFragment.getFragmentCount() == 0) {
            SettingsFragment::class.java
        } else {
            childRouterFragment.topBaseFragment
                    ?.javaClass
        }

        val viewToHighlight: View = when (toHighlight) {
            MyLibraryFragment::class.java -> view.findViewById(R.id.tab_my_library)
            AccountDetailsFragment::class.java,
            AutoDeliveryFragment::class.java,
            -> view.findViewById(R.id.button_account)
            AboutFragment::class.java -> view.findViewById(R.id.button_about)
            CustomerServiceFragment::class.java -> view.findViewById(R.id.button_customer_service)
            else -> view.findViewById(R.id.button_settings)
        }
        // Tinting must target the container that is actually shown, which onViewCreated chooses by
        // the same NavBarConfiguration check.
        val selectableButtons = if (NavBarConfiguration.isConfigExists) {
            view.findViewById<LinearLayout>(R.id.selectable_buttons_configurable)
        } else {
            view.findViewById<LinearLayout>(R.id.selectable_buttons)
        }

        tintNavButtons(selectableButtons, viewToHighlight)
    }

    fun styleSignInText(view: TextView) {
        // Without a connection the sign-in text is disabled and drawn grey; onViewCreated reruns
        // this whenever connectivity changes.
        view.isEnabled = NetworkUtils.isNetworkConnected()
        val color = when (NetworkUtils.isNetworkConnected()) {
            true -> R.color.pressreader_main_green
            false -> R.color.grey_light_9
        }
        view.setTextColor(view.context.getColor(color))
    }

    fun updateSignInButtons(view: View) {
        val service = moreViewModel.service

        val signInButton = view.findViewById<TextView>(R.id.sign_in_button)
        val signInProgress = view.findViewById<ProgressBar>(R.id.sign_in_progress)
        val accountButton = view.findViewById<AvatarView>(R.id.profile_photo)

        // Nothing in this method makes the button or avatar visible again, so once hidden by these
        // settings they stay hidden for the life of the view.
        if (appConfig.oemBuildParams.hideAccount
                || (appConfig.appMode.isSdk && !appConfig.sdkModeOptions.isAccountEnabled)) {
            signInButton.isVisible = false
            accountButton.isVisible = false
        }

        styleSignInText(signInButton)
        updateProfileName(view)

        // A registered user gets a sign-out button, whose listener also receives the progress bar,
        // and an avatar that opens account details; anyone else gets sign-in and a placeholder
        // avatar.
        if (service != null && service.isRegisteredUser()) {
            signInButton.setText(R.string.sign_out)
            signInButton.setOnClickListener(AuthActionClickListener(this, signInButton, signInProgress, 0))
            accountButton.loadAvatar(service.getEffectiveUrl(), service.cachedUrl)
            accountButton.setOnClickListener(ExpandClickListener(this, 1))
        } else {
            signInButton.setText(R.string.sing_in)
            signInButton.setOnClickListener(ActionClickListener(this, 0))
            accountButton.showPlaceholder()
            accountButton.setOnClickListener(CatalogCache.INSTANCE)
        }
    }

    fun updateProfileName(view: View) {
        val service = moreViewModel.service

        val nameView = view.findViewById<TextView>(R.id.profile_name)

        if (service != null && service.isRegisteredUser()) {
            // Prefers a non-blank full name, then a non-blank overrideUrl, then fallbackUrl as is;
            // with a blank full name and an overrideUrl set, the overrideUrl is shown.
            nameView.text = moreViewModel.service?.userInfo?.fullNameIfComplete.takeIf { it?.isBlank() == false }
                    ?: moreViewModel.service?.overrideUrl.takeIf { it?.isBlank() == false }
                    ?: moreViewModel.service?.fallbackUrl

            nameView.isVisible = true
        } else {
            // Cleared as well as hidden so a signed-out user's old name cannot reappear when the
            // view is shown again.
            nameView.text = ""
            nameView.isVisible = false
        }
    }

    override fun handleBack(): Boolean {
        // Back is only consumed when a child screen exists to handle it; returning false lets the
        // caller handle it.
        return if (childRouterFragment.getFragmentCount() >= 1) {
            childRouterFragment.handleBack()
        } else {
            false
        }
    }

    override fun onAddAccountRequested() {
        val activity = activity
        // remove current account
        val service = app.analytics3.ServiceAccessor.getCurrentService()
        // Without a current service or an attached activity no dialog is shown and the request is
        // silently dropped.
        if (service == null || activity == null) return
        activity.let {
            val builder = AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert)
            builder.setTitle(R.string.delete_account_confirmation_title)
            builder.setMessage(R.string.delete_account_confirmation_body)
            // Yes starts the account flow for the captured service; no goes to a listener that
            // also receives this fragment.
            builder.setPositiveButton(R.string.btn_yes, StartAccountListener(this, it, service))
            builder.setNegativeButton(R.string.btn_no, DisableAndDismissListener(this))
            builder.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the avatar picker first and then to the top child screen; no
        // request code is filtered here, and the picker does not receive resultCode.
        avatarUploadPresenter.onActivityResult(requestCode, data)
        topBaseController?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come first: moreViewModel is created lazily from viewModelProvider, and
        // the picker needs userProfileRepository.
        AppBootstrap.holder.component()?.inject(this)
        avatarUploadPresenter = AvatarPicker(
                this,
                userProfileRepository,
                moreViewModel.service,
                activity
        )
        return inflater.inflate(R.layout.oem_more, container, false)
    }

    override fun onDestroyView() {
        // Stops stream callbacks before the view is torn down, since they touch views captured
        // from onViewCreated.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onNavigateUp() {
        // On tablets the child stack is left as is when navigating up.
        if (!DisplayUtils.isTablet()) {
            childRouterFragment.popTopFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the MORE tab active each time the screen returns, then reapplies toolbar hiding to
        // whatever child screens are present.
        navController.setNavigationButtonActive(this, NavigationBarController.ButtonName.MORE)

        if (childRouterFragment.hasFragments()) {
            applyHideToolbar()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A clickable root takes touches that land on empty space instead of passing them to views
        // underneath.
        view.isClickable = true
        masterDetail = view.findViewById<View>(R.id.master_detail) != null
        childRouterFragment = view.findViewById<FragmentContainerView>(R.id.child_fragment_container).getFragment()

        val fragmentCallbacks = FragmentActionCallbacks()
        // Child screens attached to the router trigger ChildFragmentAction, which receives this
        // fragment and its root view.
        fragmentCallbacks.setOnAttachAction(ChildFragmentAction(this, view))
        childRouterFragment.addBackStackListener(fragmentCallbacks)
        if (masterDetail) {
            // Only an empty router on the master-detail layout is seeded, so a restored stack is
            // left untouched.
            if (!childRouterFragment.hasFragments()) {
                //reset to fragment
                val topFragment = topBaseController
                val needToResetToFragment = if (topFragment != null && topFragment.javaClass == profileFragmentClass) {
                    topFragment
                } else {
                    // Needs a public no-argument constructor; a new SettingsFragment is told to
                    // hide its toolbar, since the master-detail layout shows it beside the menu.
                    profileFragmentClass.newInstance().apply {
                        if (this is SettingsFragment) {
                            val settingsArgs = args
                            settingsArgs.putBoolean("hideToolbar", masterDetail)
                            arguments = settingsArgs
                        }
                    } as BaseController
                }
                // With several children and a different top screen, only the bottom entry is
                // replaced and the rest kept; otherwise the stack is reset to that one screen.
                if (childRouterFragment.getFragmentCount() > 1 && topFragment != null && topFragment.javaClass != profileFragmentClass) {
                    val fragmentList = childRouterFragment.childFragments.map { it as BaseController }
                    val newFragmentList = ArrayList<BaseController>()
                    newFragmentList.addAll(fragmentList)

                    //swap
                    newFragmentList[0] = needToResetToFragment
                    childRouterFragment.replaceFragments(newFragmentList)
                } else {
                    childRouterFragment.resetToFragment(needToResetToFragment)
                }
            }
        }
        if (childRouterFragment.hasFragments()) {
            applyHideToolbar()
        }
        val onlineViewConfig = appConfig.oemBuildParams.onlineView

        // The online-view button appears only when configured for this screen with a non-empty
        // URL; otherwise it is removed from the layout.
        if (onlineViewConfig.location === AppConfig.OnlineViewLocation.More
                && onlineViewConfig.onlineViewUrl.isNotEmpty()) {
            view.findViewById<TextView>(R.id.button_online_view_title).text = appConfig.oemBuildParams.onlineView.onlineViewTitle
            view.findViewById<View>(R.id.button_online_view).setOnClickListener(OnlineViewClickListener(this, 2))
        } else {
            view.findViewById<View>(R.id.button_online_view).visibility = View.GONE
        }

        if (canShowSettings()) {
            view.findViewById<View>(R.id.button_settings).setOnClickListener(SettingsClickListener(this, 2))
        } else {
            view.findViewById<View>(R.id.button_settings).visibility = View.GONE
        }

        view.findViewById<View>(R.id.button_feedback).setOnClickListener(app.registration.ActionClickListener(this, 2))
        view.findViewById<View>(R.id.button_about).setOnClickListener(AboutClickListener(this, 0))
        // Customer service is hidden when the feature is off, or when neither an email nor a URL
        // is configured; the listener below is attached either way.
        if (!appConfig.featureFlags.isCustomerServiceEnabled) {
            view.findViewById<View>(R.id.button_customer_service).visibility = View.GONE
        } else if (appConfig.settingsOption.customerServiceEmail.isNullOrEmpty()
                && appConfig.settingsOption.customerServiceUrl.isNullOrEmpty()) {
            view.findViewById<View>(R.id.button_customer_service).visibility = View.GONE
        }
        view.findViewById<View>(R.id.button_customer_service).setOnClickListener(CustomerServiceClickListener(this, 2))

        // Service changes are observed on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.a() before touching views.
        disposables.add(moreViewModel.serviceFlow
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ConsumerAdapter(ServiceChangeAction(this, view), 3)))
        // Name changes only refresh the name text, leaving buttons and avatar alone.
        disposables.add(moreViewModel.accountNameFlow
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer({ _ ->
                    updateProfileName(view)
                }, 3)))
        disposables.add(moreViewModel.configFlow
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer(ConfigChangeAction(this), 2)))
        // Connectivity changes only restyle the sign-in text; the subscription is kept with the
        // others so it ends with the view.
        disposables.add(NetworkUtils.observeConnection(FunctionConsumerD({ _ ->
            styleSignInText(view.findViewById(R.id.sign_in_button))
        }, 2)))

        val menu = view.findViewById<LinearLayout>(R.id.selectable_buttons)
        val menuConfigurable = view.findViewById<LinearLayout>(R.id.selectable_buttons_configurable)
        val config = NavBarConfiguration
        // With a navigation configuration, the fixed button column is emptied and hidden, and one
        // row is inflated per folded item.
        if (config.isConfigExists) {
            menu.visibility = View.GONE
            menu.removeAllViews()
            menuConfigurable.visibility = View.VISIBLE

            val foldedItems = config.foldedItems
            foldedItems?.forEachIndexed { index, menuItem ->
                val itemType = menuItem.type ?: return@forEachIndexed

                // Items with no type, or a type that has no tab in navigationMenu, get no row.
                val navigationItem = navigationMenu.tabs[itemType.name] ?: return@forEachIndexed

                val lastItem = foldedItems.lastIndex == index
                val menuItemView = LayoutInflater.from(activity)
                        .inflate(R.layout.oem_more_menu_item, view.findViewById(R.id.selectable_buttons_configurable), false).apply {
                            // Each row takes the navigation item's id, which identifies it among
                            // the configurable buttons.
                            id = navigationItem.itemId
                            findViewById<ImageView>(R.id.icon).apply {
                                // A configured icon that cannot be resolved, or no configured
                                // icon, falls back to the navigation item's default icon.
                                val iconResId = menuItem.icon?.let { icon ->
                                    navigationMenu.resolveIcon(context, icon)?.icon
                                } ?: navigationItem.icon.icon
                                setImageResource(iconResId)
                                setColorFilter(context.getColor(R.color.colorOnSecondary))
                            }
                            findViewById<TextView>(R.id.text).apply {
                                // getIdentifier returns 0 for an unknown name, and setText with 0
                                // throws Resources.NotFoundException, so the raw configured title
                                // is shown instead; with no configured title the item's default
                                // string is used.
                                try {
                                    val titleResId = menuItem.title?.let {
                                                resources.getIdentifier(it.toResourceName(), "string", requireActivity().packageName)
                                            }
                                            ?: navigationItem.titleRes
                                    setText(titleResId)
                                } catch (exp: Resources.NotFoundException) {
                                    setText(menuItem.title)
                                }
                            }
                            findViewById<View>(R.id.divider).apply {
                                // Dividers separate rows only on the master-detail layout and
                                // never follow the last folded item.
                                isVisible = !lastItem && masterDetail
                            }
                            setOnClickListener(MenuItemClickListener(navigationItem, this@MoreFragment, menuItem, view, this))
                        }

                menuConfigurable.addView(menuItemView)
            }

            // The selection is computed again at the end of onViewCreated, after the sign-in and
            // account buttons are refreshed.
            updateNavBarSelection(view)
        } else {
            // The fixed column shows its five dividers only on the master-detail layout, and the
            // configurable container is emptied.
            menu.visibility = View.VISIBLE
            menuConfigurable.visibility = View.GONE
            menuConfigurable.removeAllViews()
            listOf(
                    view.findViewById<View>(R.id.divider),
                    view.findViewById<View>(R.id.divider1),
                    view.findViewById<View>(R.id.divider3),
                    view.findViewById<View>(R.id.divider4),
                    view.findViewById<View>(R.id.divider5)
            ).forEach { divider ->
                divider.isVisible = masterDetail
            }
        }

        // Runs after every listener and container is set, so the first draw reflects the current
        // service and the selected tab.
        updateSignInButtons(view)
        updateAccountButton(view)
        updateNavBarSelection(view)
    }

    override fun onClose() {
        val activity = activity
        val service = selectedService
        // As with adding an account, no service or detached activity means no dialog.
        if (service == null || activity == null) return

        activity.let {
            val builder = AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert)
            // Device accounts are offered an activation reset, while other accounts are offered a
            // sign-out; the message shows the service's display name.
            builder.setTitle(if (service.isDeviceAccount()) {
                getString(R.string.reset_activation)
            } else {
                getString(R.string.sign_out)
            })
            builder.setMessage(service.displayName)
            builder.setPositiveButton(R.string.btn_yes, StartProcessingListener(this, it, service))
            builder.setNegativeButton(R.string.btn_no, app.dialogs.DismissOnClickListener.INSTANCE)
            builder.show()
        }
    }

    override fun onBack() {
    }

    /**
     * Adjusts every child the router holds: settings screens get the hideToolbar argument equal to
     * masterDetail, and account details screens hide their toolbar on master-detail. Other screens
     * are untouched.
     */
    fun applyHideToolbar() {
        childRouterFragment.childFragments.forEach { fragment ->
            when (fragment) {
                is SettingsFragment -> {
                    val settingsArgs = fragment.args
                    settingsArgs.putBoolean("hideToolbar", masterDetail)
                    fragment.arguments = settingsArgs
                }
                is AccountDetailsFragment -> {
                    // The cast assumes account details always uses SettingsScreenBinding and that
                    // its binding exists when this runs.
                    val toolbar = (fragment.binding as SettingsScreenBinding).toolbar
                    toolbar.isVisible = !masterDetail
                }
            }
        }
    }
}
