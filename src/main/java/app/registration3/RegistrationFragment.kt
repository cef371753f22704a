/*
 * Shows the account-creation dialog and routes its outcome. The binding comes from BindingInflater
 * through a theme-wrapped inflater. bindView configures the toolbar, loads extra field settings
 * from a raw XML resource into layoutConfigs, copies launch arguments into view-model flags and
 * starts collecting view-model state. SkipOnClickListener and ServiceCallback report completion
 * through completeRegistration, which picks a finish path from those flags. onAttach must set the
 * factory before the view model is first read.
 */
package app.registration3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import app.ui.EmailConsentFragment
import app.component.ComponentRegistry
import app.component.AppComponent
import app.di2.AppComponent2
import logging.Logger
import app.navigation.AppNavigator
import app.registration2.RegistrationFieldData
import app.registration.FieldErrorPresenter
import app.registration2.RegistrationConfig
import com.evsanor.pressreader.android.databinding.DialogToolbarBinding
import app.ui.binding2.CreateAccountBinding
import app.ui.display.DisplayBox
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import app.articledetails.BaseDialogBindingFragment
import kotlinx.coroutines.launch
import org.w3c.dom.Element

class RegistrationFragment : BaseDialogBindingFragment<CreateAccountBinding>(), EmailConsentFragment.Refreshable {

    companion object

    /**
     * Set in onAttach; the viewModels delegate reads it only on first access, which therefore must
     * come after attach.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Field settings keyed by resolved view id; every bind starts it over as an empty array.
     */
    var layoutConfigs: SparseArray<RegistrationFieldData> = SparseArray()
    val helper = FieldErrorPresenter()

    private val registrationViewModel: RegistrationPresenter by viewModels(
        factoryProducer = { viewModelProvider }
    )

    /**
     * Inflates without attaching, attaches only when asked, and throws naming the first required
     * child view it cannot find.
     */
    object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> CreateAccountBinding {
        override fun invoke(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): CreateAccountBinding {
            // When attachToParent is true, parent must be non-null for the manual addView.
            val root = inflater.inflate(R.layout.create_account, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            // Holds the id to report; e.g. if the form is found but the toolbar is missing, it
            // reports registration_dialog_toolbar.
            var missingViewId = R.id.create_account_view
            val createAccountView =
                ViewBindings.findChildViewById<CreateAccountView>(root, R.id.create_account_view)
            if (createAccountView != null) {
                missingViewId = R.id.registration_dialog_toolbar
                val customActionBar = ViewBindings.findChildViewById<View>(
                    root,
                    R.id.registration_dialog_toolbar
                )
                if (customActionBar != null) {
                    DialogToolbarBinding.bind(customActionBar)
                    // The root must be a LinearLayout for this cast.
                    return CreateAccountBinding(root as LinearLayout, createAccountView, root)
                }
            }
            val missingId = root.resources.getResourceName(missingViewId)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
    }

    override fun bindView(binding: CreateAccountBinding) = binding.setupViews()

    /**
     * The isHideRegister flag picks between calling finish() and building the form; the tracking,
     * argument copy and state collection after the if/else run either way.
     */
    fun CreateAccountBinding.setupViews() {
        layoutConfigs = SparseArray<RegistrationFieldData>()

        val isLifecycleAssociated = !getViewModel().appConfiguration.oemBuildParams.isHideRegister
        if (!isLifecycleAssociated) {
            finish()
        } else {
            getViewModel().analyticsTracker.trackRegistrationShown()

            val customActionBar = binding.footerLayout
            val title = customActionBar.findViewById<View>(R.id.dialog_title)
            DisplayBox.setupTitle(title)
            if (getViewModel().showSkipButton) {
                // The confirm button doubles as Skip, widened to full width and end-aligned when
                // its params are LinearLayout params.
                val skip = customActionBar.findViewById<TextView>(R.id.dialog_confirm)
                skip.text = customActionBar.resources.getText(R.string.onboarding_authorization_skip)
                val lp = skip.layoutParams
                if (lp is LinearLayout.LayoutParams) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    skip.layoutParams = lp
                    skip.gravity = Gravity.END
                }
                skip.setOnClickListener(SkipOnClickListener(this@RegistrationFragment))
            }
            val close = customActionBar.findViewById<ImageButton>(R.id.dialog_close)
            // Close is hidden; the back arrow's kind-0 SwitchClickListener hides the keyboard and
            // calls finish().
            close?.visibility = View.GONE
            val dialogBack = customActionBar.findViewById<ImageView>(R.id.dialog_back)
            if (dialogBack != null) {
                dialogBack.setImageResource(R.drawable.ic_arrow_back_white_24dp)
                DisplayBox.setupBackButton(dialogBack)
                dialogBack.setOnClickListener(SwitchClickListener(this@RegistrationFragment, 0))
            }
            binding.createAccountView.setListener(RegistrationFormListener(this@RegistrationFragment))
            val serviceConfigModels = layoutConfigs
            try {
                val services = RegistrationConfig.loadXmlItems(R.raw.registration_config_base)
                val servicesCount = services.length
                for (i in 0 until servicesCount) {
                    val serviceElement =
                        services.item(i) as Element
                    // Each XML item is stored under the id its layout_id names in this package;
                    // getIdentifier returns 0 for unknown names, so unresolved items share key 0
                    // and put keeps only the last.
                    serviceConfigModels?.put(
                        AppComponent2.getInstance().appContext.let {
                            it.resources.getIdentifier(serviceElement.getAttribute("layout_id"), "id", it.packageName)
                        },
                        RegistrationFieldData(serviceElement)
                    )
                }
            } catch (e: Exception) {
                // Any load, cast or lookup failure stops the loop; items stored before it stay,
                // and the form still opens.
                Logger.tag("RegistrationActivity")
                Logger.log("no extra registration config")
                Logger.error(e)
            }

            val arguments = arguments
            // If another host already authorized the user, showAlertDialog gets an empty title, a
            // message from authorized_at with the preferred_service argument (which may be null),
            // and a ShowAuthCallback.
            if (arguments != null && arguments.getBoolean(
                    "authorized_on_other_host",
                    false
                )
            ) {
                val message = getString(
                    R.string.authorized_at,
                    arguments?.getString("preferred_service")
                )
                showAlertDialog(
                    "",
                    message,
                    ShowAuthCallback(this@RegistrationFragment)
                )
            }
            val userView = binding.createAccountView.findViewById<View>(R.id.user_email)
            userView?.requestFocus()
        }
        getViewModel().analyticsTracker.trackRegistrationOpened()
        // Missing keys read as false or 0, so requestedForResult is true only when
        // requestForResult is exactly 20004.
        getArguments()?.let { bundle ->
            val returnToPayment = bundle.getBoolean("return_to_payment", false)
            val navigateToTrialDialog = bundle.getBoolean("navigate_to_trial_dialog", false)
            val showSkipButton = bundle.getBoolean("show_skip_button", false)
            val requestForResult: Int = bundle.getInt("requestForResult", 0)
            getViewModel().apply {
                this.showSkipButton = showSkipButton
                this.navigateToTrialDialog = navigateToTrialDialog
                this.returnToPayment = returnToPayment
                this.requestedForResult = requestForResult == 20004
            }
        }

        val vmEventsFlow = getViewModel().state
        val viewLifecycleOwner = viewLifecycleOwner
        // Collection runs while the view is at least STARTED, is cancelled below that state and
        // restarts on each return.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                vmEventsFlow.collect { event ->
                    when (event) {
                        else -> Unit
                    }
                }
            }
        }
        // The registration's outcome: a failure is shown, a success registers this device.
        viewLifecycleOwner.lifecycleScope.launch { ResumeCollector(viewLifecycleOwner, vmEventsFlow, this@RegistrationFragment) }
    }

    /**
     * Only RESULT_OK counts as success; it adds the latest service as extra_created_service and,
     * if navigate is true, opens email consent. E.g. (RESULT_CANCELED, true) passes an empty
     * Intent and opens nothing.
     */
    internal fun finishWithResult(resultCode: Int, navigate: Boolean) {
        val success = resultCode == Activity.RESULT_OK
        val intent = Intent()
        if (success) {
            intent.putExtra("extra_created_service", getViewModel().serviceManager.getLatest())
        }
        finishWithResult(resultCode, intent)

        if (navigate && success) {
            getNavigator().openEmailConsent(getRouterFragment(), this)
        }
    }

    /**
     * Hides progress and keyboard, maps success to RESULT_OK or RESULT_CANCELED and takes the
     * first matching branch; e.g. with returnToPayment and requestedForResult both set, the
     * payment branch wins and may open email consent.
     */
    fun completeRegistration(success: Boolean, navigateToEmailConsent: Boolean) {
        // A get_issues_result argument routes like the skip-button case.
        val issuesResult = arguments?.getParcelable<GetIssuesResponse>("get_issues_result")

        hideProgressDialog()
        showKeyboard(false, null)

        val resultCode = if (success) {
            Activity.RESULT_OK
        } else {
            Activity.RESULT_CANCELED
        }
        when {
            // Only this branch sends RegistrationEvent.Empty, before finishing.
            getViewModel().navigateToTrialDialog -> {
                getViewModel().sendAction(RegistrationEvent.Empty)
                finishWithResult(resultCode, navigateToEmailConsent)
            }
            getViewModel().returnToPayment -> {
                finishWithResult(resultCode, navigateToEmailConsent)
            }
            // Callers asking for a result never get email consent, whatever navigateToEmailConsent
            // says.
            getViewModel().requestedForResult -> {
                finishWithResult(resultCode, false)
            }
            issuesResult != null || getViewModel().showSkipButton -> {
                finishWithResult(resultCode, navigateToEmailConsent)
            }
            else -> {
                // With no flag set, ShowResultRunnable shows the outcome on the UI thread instead
                // of finishing here.
                requireActivity().runOnUiThread(
                    ShowResultRunnable(
                        this,
                        success
                    )
                )
            }
        }
    }

    /**
     * Returns RESULT_OK, which also opens email consent. It then opens the main router at home or,
     * for a Newsfeed start screen with the landing-tab experiment key present, from an empty
     * Intent.
     */
    internal fun navigateToMainRouter() {
        // Read before finishing; when it is null, only finishWithResult runs.
        val mainRouterFragment: RouterFragment? = mainRouter
        finishWithResult(Activity.RESULT_OK, true)
        if (mainRouterFragment != null) {
            // Only Newsfeed matters below; e.g. MyLibrary and unknown values both reach openHome.
            val item = when (getViewModel().userSettings.getUserStartActivity()) {
                "LocalStore" -> DeepLinkItem.PublicationsCatalog()
                "MyPublications" -> DeepLinkItem.MyPublications()
                "MyLibrary" -> DeepLinkItem.MyLibrary()
                "Newsfeed" -> DeepLinkItem.Newsfeed()
                else -> null
            }
            if (getViewModel().userSettings.prefs.contains("landing_tab_experiment_state") &&
                item is DeepLinkItem.Newsfeed) {
                getNavigator().openFromIntent(mainRouterFragment, Intent())
            } else {
                getNavigator().openHome(mainRouterFragment)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = (ComponentRegistry.ComponentHolder.component as AppComponent)
        // The provider's value must be a ViewModelProvider.Factory, or this cast throws.
        viewModelProvider = appComponent.bookProvider.get() as ViewModelProvider.Factory
    }

    /**
     * Inflated views get Theme_Pressreader layered over the host context's theme.
     */
    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(bundle)
        val themedContext: Context = ContextThemeWrapper(requireContext(), R.style.Theme_Pressreader)
        return inflater.cloneInContext(themedContext)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> CreateAccountBinding {
        return BindingInflater
    }

    fun getNavigator(): AppNavigator {
        return AppComponent2.getInstance().navigator
    }

    fun getViewModel(): RegistrationPresenter {
        return registrationViewModel
    }

    /**
     * Returns RESULT_OK with navigate false, so this path never opens email consent.
     */
    override fun refresh() {
        finishWithResult(Activity.RESULT_OK, false)
    }

}
