/*
 * Drives a sign-in dialog that reads its launch arguments into AuthorizationViewModel, collects
 * the view model's state and effect flows, and wires the login form, social-provider buttons and
 * header buttons to listener objects. Setup runs from onAttach, where the view model factory is
 * fetched, to onViewBound, where the form binding is attached to the same root view. The form is
 * shared through authorizationForm, and the two-page view flipper is shared through viewFlipped.
 * Input is checked by validateInputs before a retry-if-online login starts. finishWithResult sends
 * the outcome to a target fragment, the host activity or a navigator route, then closes the
 * screen.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewAnimator
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.NotificationHelper
import app.articledetails.BaseDialogBindingFragment
import app.auth.AuthorizationController
import app.auth4.ExternalAuthProvider
import app.component.AppComponent
import app.component.ComponentRegistry
import app.ui4.ConnectionErrorDialog
import com.evsanor.pressreader.android.databinding.LoginFormBinding
import app.ui.binding2.ScreenFlipperBinding
import display.DisplayUtils
import app.downloads.LinkMovementHelper
import app.extensions.isNotNullOrBlank
import app.navigation.AccountInfo
import app.navigation.ActivityResultReceiver
import app.navigation.AppNavigator
import app.onboarding3.EmailAuthorization
import app.di2.AppComponent2 as ServiceLocator
import androidx.appcompat.view.ContextThemeWrapper
import extensions.hide
import extensions.show
import app.widgets.applyInsets
import app.widgets.textOf
import kotlinx.coroutines.launch

/**
 * Also acts as EmailConsentFragment.Refreshable, so the email consent screen opened from
 * finishWithResult can call refresh to finish this flow.
 */
class AuthorizationFragment : BaseDialogBindingFragment<ScreenFlipperBinding>(), EmailConsentFragment.Refreshable {
    /**
     * Assigned in onAttach. The factoryProducer lambda of viewModel reads it only when viewModel
     * is first accessed, so touching viewModel before onAttach throws for an uninitialized
     * lateinit.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var userNotification: NotificationHelper

    @JvmField
    var authRequest: AuthorizationController? = null
    /**
     * Set to true only by resetFlipper, once the first flipper page has been removed. Callers
     * check it so the page is not removed twice, and setupDialogButtons uses it to show the skip
     * button.
     */
    var viewFlipped = false
    /**
     * Bound in onViewBound. validateInputs, focusNextEmptyField and setLoading read it, so they
     * must not run before the view is bound.
     */
    lateinit var authorizationForm: LoginFormBinding
    /**
     * Computed once and shared by the store and extras producers, so both resolve the same owner.
     * NONE mode does no locking, so it must be read from one thread only.
     */
    private val ownerSupplier = lazy(LazyThreadSafetyMode.NONE,
        ViewModelStoreOwnerSupplier(
            FragmentProvider(
                this
            )
        )
    )
    val viewModel: AuthorizationViewModel by createViewModelLazy(
        viewModelClass = AuthorizationViewModel::class,
        storeProducer = ViewModelStoreSupplier(ownerSupplier),
        extrasProducer = DefaultExtrasSupplier(ownerSupplier),
        factoryProducer = { viewModelProvider },
    )
    /**
     * Bundle key under which onSaveInstanceState stores the id of the flipper child currently
     * shown.
     */
    val restoreViewStateKey =
        "Restore_View_State_Key"

    /**
     * Both lookups go through global holders. The casts throw ClassCastException if the registered
     * component or provider has a different type.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component =
            ComponentRegistry.ComponentHolder.component as AppComponent
        viewModelProvider = component.bookProvider.get() as ViewModelProvider.Factory
        userNotification = ServiceLocator.getInstance().notificationHelper
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ScreenFlipperBinding {
        return AuthorizationSocialInflater
    }

    /**
     * Request code handed to openRegistration when an email sign-up leaves this screen.
     */
    val dialogRequestCode: Int = 2099
    override fun bindView(binding: ScreenFlipperBinding) = binding.onViewBound()

    /**
     * Runs on each view binding. The error handler is cleared first, so stale errors from a
     * previous view are not replayed into the new one.
     */
    fun ScreenFlipperBinding.onViewBound() {
        rootView.applyInsets()
        viewModel.errorHandler.clear()
        authorizationForm = LoginFormBinding.bind(binding.rootView)

        // When the fragment has no arguments, every view model flag keeps its own default.
        arguments?.let {
            with(it) {
                viewModel.apply {
                    isUserSigningUp = getBoolean("is_user_signing_up", false)
                    showSkipButton = getBoolean("show_skip_button", false)
                    serverUrl = getString("SERVER_URL")
                    hasServerUrl = serverUrl.isNotNullOrBlank()
                    // True if a server URL is present, the skip flag is set, or the "username" key
                    // merely exists. For example, arguments holding only username=null still give
                    // true through containsKey.
                    skipToEmailLogin =
                        hasServerUrl || (getBoolean("is_skipping_to_email_login", false) || containsKey(
                            "username"
                        ))
                    recoveryPassword = getBoolean("recovery_password", false)
                    showOnboardingText = getBoolean("show_onboarding_text", false)
                    provider = getString("provider")
                    navigateToTrialDialog = getBoolean("navigate_to_trial_dialog", false)
                    returnToPayment = getBoolean("return_to_payment", false)
                    username = getString("username")
                    password = getString("password")
                    toLocalStore = getBoolean("toLocalStore", false)
                    openBookmarks = getBoolean("open_bookmarks", false)
                    // When sdkModeOptions is disabled, the NotPermitted effect is sent while the
                    // arguments are being read, before the collectors below are launched.
                    if (!appConfig.sdkModeOptions.isEnabled) {
                        sendEffect(AuthorizationUiState.NotPermitted)
                    }
                }
            }
        }

        with(viewModel) {
            // Both coroutines run in the view lifecycle scope, so they are cancelled when the view
            // is destroyed and relaunched on the next bind.
            viewLifecycleOwner.lifecycleScope.launch {
                AuthorizationStateCollector(
                    viewLifecycleOwner,
                    state,
                    this@AuthorizationFragment
                )
            }
            viewLifecycleOwner.lifecycleScope.launch {
                InitViewModelCollector(
                    viewLifecycleOwner,
                    effectFlow,
                    this@AuthorizationFragment
                ).collect()
            }

        }

        with(authorizationForm) {
            authorizationPassword.editText?.setOnEditorActionListener(
                PasswordActionListener(
                    this@AuthorizationFragment
                )
            )
            binding.headerBinding.dialogTitle.hide()
            // The full dialog layout (header buttons plus a layout listener) is used only when the
            // view model is ready, no email-login skip was requested and app mode is off.
            // Otherwise the screen shows a close button, hides back, and goes straight to the
            // form.
            if (viewModel.isReady && !viewModel.skipToEmailLogin && !viewModel.appConfig.appMode.isEnabled) {
                setupDialogButtons()
                binding.viewFlipper.addOnLayoutChangeListener(LayoutChangeListener(this@AuthorizationFragment))
            } else {
                with(binding.headerBinding.dialogClose) {
                    show()
                    setImageResource(R.drawable.ic_close)
                    setOnClickListener(MiscClickListener(this@AuthorizationFragment, 0))
                }
                with(binding.headerBinding.dialogBack) {
                    hide()
                }
                // Here viewFlipped is still false, so hideAuthProgress calls resetFlipper and
                // drops the first page. The email form becomes the visible page before focus is
                // placed.
                hideAuthProgress()
                focusNextEmptyField()
            }
            if (DisplayUtils.isTablet()) {
                // These bindings are nullable because some layouts do not contain these views, so
                // the safe calls skip them there.
                binding.statusText?.visibility = View.GONE
                binding.dividerView?.visibility = View.GONE
            }
            // Sign-up is offered only without a server URL, with recovery disabled, and when there
            // is no current service or that service is unregistered or offline.
            if (!viewModel.hasServerUrl && viewModel.serviceManager.currentService.let { it == null || !it.isRegisteredUser() || it.offline } && !viewModel.appConfig.featureFlags.isRecoveryEnabled) {
                authorizationBtnSignup.show()
                authorizationBtnSignup.setOnClickListener(SignUpClickListener(this@AuthorizationFragment))
            } else {
                authorizationBtnSignup.hide()
            }
            // Holds the tablet flag and is passed to AlignToAnchor as it stands.
            val portrait = DisplayUtils.isTablet()
            val logoView: View? = binding.rootView.findViewById(R.id.logo1)
            val backgroundView: View? = binding.rootView.findViewById(R.id.gradient_background)
            // One AlignToAnchor instance is fed by both pre-draw and scroll events, so the
            // background keeps following the logo. It is installed only when both views exist and
            // the background is visible.
            if (backgroundView != null && logoView != null && backgroundView.visibility == View.VISIBLE) {
                val positionListener =
                    AlignToAnchor(logoView, portrait, backgroundView)
                binding.rootView.viewTreeObserver.addOnPreDrawListener(
                    PreDrawListener(positionListener)
                )
                binding.rootView.viewTreeObserver.addOnScrollChangedListener(
                    ScrollChangedListener(positionListener)
                )
            }
            val userAgreeText: TextView? = binding.rootView.findViewById(R.id.user_agree_text)
            if (userAgreeText != null) {
                userAgreeText.setMovementMethod(LinkMovementHelper.createMovementMethod(requireContext()))
                val spanned = HtmlCompat.fromHtml(
                    getString(R.string.onboarding_authorization_agree_text),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                // The cast assumes fromHtml returned a Spannable, and throws ClassCastException
                // otherwise.
                val spannableHR = spanned as Spannable
                val spans =
                    spannableHR.getSpans(0, spannableHR.length, URLSpan::class.java)
                // Each link span gets a URL span carrying its own URL
                for (span in spans) {
                    spannableHR.setSpan(
                        URLSpan(span.url),
                        spannableHR.getSpanStart(span),
                        spannableHR.getSpanEnd(span),
                        0
                    )
                }
                // The text is assigned after the spans are added, so the view receives the
                // spannable that carries the new URL spans.
                userAgreeText.text = spannableHR
            }
            // Only on the initial state without an email-login skip: a ready view model gets a
            // Back action, otherwise the progress indicator is hidden and the flipper reset.
            if (!(viewModel.skipToEmailLogin) && viewModel.isInitialState) {
                if (viewModel.isReady) {
                    viewModel.sendAction(AuthAction.Back)
                } else {
                    hideAuthProgress()
                }
            }
            val currentProvider = viewModel.provider
            // A provider passed in the arguments puts the screen into a progress state and sends
            // Cancel to the view model.
            if (currentProvider.isNotNullOrBlank()) {
                showProgressDialog(null)
                viewModel.sendAction(AuthAction.Cancel)
            }
            // The client name is prefilled from the stored credentials and fully selected, so
            // typing replaces it.
            authorizationClientName.editText?.let {
                it.setText(viewModel.credentials.login)
                it.selectAll()
            }
            viewModel.username?.let {
                authorizationUserName.editText?.setText(it)
            }

            viewModel.password?.let {
                authorizationPassword.editText?.setText(it)
            }

            authorizationBtnAuthorize.setOnClickListener(
                NavigationClickListener(
                    this@AuthorizationFragment,
                    0
                )
            )
            binding.footerBinding.actionButton.setOnClickListener(RecoveryClickListener(this@AuthorizationFragment))
            authorizationBtnRecovery.setOnClickListener(
                EmailFieldClickListener(
                    this@AuthorizationFragment,
                    binding,
                    0
                )
            )
            // The flag from the integer resource is ORed in, so the paint flags already on the
            // button are kept.
            authorizationBtnRecovery.paintFlags = (authorizationBtnRecovery.paintFlags
                    or authorizationBtnRecovery.resources.getInteger(R.integer.authorization_recovery_paing_flag))
            // With a custom server URL, the username field accepts plain text under a login-id
            // hint, the password field loses its drawables and recovery is hidden.
            if (viewModel.hasServerUrl) {
                authorizationUserNameEdit.inputType = InputType.TYPE_CLASS_TEXT
                authorizationUserName.hint = getString(R.string.login_id)
                authorizationPasswordEdit.setCompoundDrawables(null, null, null, null)
                authorizationBtnRecovery.hide()
            }

            val appConfig = viewModel.appConfig
            // Recovery is also hidden when the recovery flag is on but the OEM build has no
            // default server URL.
            if (appConfig.featureFlags.isRecoveryEnabled && appConfig.oemBuildParams.defaultServerUrl.isEmpty()) {
                authorizationBtnRecovery.hide()
            }
            // A password-recovery launch drops the first flipper page unless it is already gone.
            if (viewModel.recoveryPassword && !viewFlipped) resetFlipper()
            authorizationUserNameEdit.onFocusChangeListener = FocusChangeListener(this@AuthorizationFragment)
        }
    }

    /**
     * Every view inflated through this fragment gets Theme_Pressreader, whatever the theme of the
     * host activity.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(ContextThemeWrapper(requireContext(), R.style.Theme_Pressreader))
    }

    /**
     * Called from onViewBound and again from resetFlipper, so the skip button becomes visible once
     * the flipper has moved past its first page.
     */
    fun setupDialogButtons() = with(binding) {
        with(headerBinding.dialogClose) {
            hide()
        }
        formBinding.actionButton.apply {
            isVisible = viewModel.showSkipButton
            setOnClickListener(MiscClickListener(this@AuthorizationFragment, 0))
        }
        with(headerBinding.dialogBack) {
            setOnClickListener(BackClickListener(this@AuthorizationFragment, 0))
            // Back is hidden whenever skip is offered, or when the OEM build parameters ask for
            // it.
            isVisible = !viewModel.showSkipButton && !viewModel.appConfig.oemBuildParams.hideBackButton
        }
        with(headerBinding.dialogSkip) {
            text = getString(R.string.onboarding_authorization_skip)
            isVisible = viewModel.showSkipButton && viewFlipped
            setOnClickListener(MiscClickListener(this@AuthorizationFragment, 0))
        }
    }

    /**
     * Results are passed to the view model only while it is ready and in its initial state; in any
     * other state they are dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (viewModel.isReady && viewModel.isInitialState) {
            viewModel.sendAction(
                AuthAction.SocialNetworkActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            )
        }
    }

    /**
     * Only a PermissionsResult signal is sent. The codes, permissions and grant results themselves
     * are not passed on.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (viewModel.isReady && viewModel.isInitialState) {
            viewModel.sendAction(AuthAction.PermissionsResult)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // When there is no view or no flipper, nothing is written and no id is restored later.
        val animator: ViewAnimator? = view?.findViewById<ViewFlipper>(R.id.view_flipper)
        animator?.currentView?.let {
            outState.putInt(restoreViewStateKey, it.id)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Below Android 11 (API R) the window resizes for the keyboard while this screen is
        // started. onStop switches it back to adjust-nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        } else {
            // On API R and above the decor is set to fit system windows when the screen stops.
            // onStart does not change it on those versions.
            activity?.window?.setDecorFitsSystemWindows(true)
        }
    }


    /**
     * Checks the client name, then the password, then the login, setting or clearing each field's
     * error. Each failing field requests focus, so the last failure wins. For example, if the
     * client name and password are empty but the login is filled, focus ends on the password. Only
     * when all three are filled does ConnectionErrorDialog run retryIfOnline, with a
     * RetryLoginListener carrying login, password and userName as named here.
     */
    fun validateInputs() = with(authorizationForm) {
        val login = authorizationUserName.textOf()
        val password = authorizationPassword.textOf()
        val userName = authorizationClientName.textOf()

        var isValid = true
        if (userName.isEmpty()) {
            setFieldError(authorizationClientName, getString(R.string.error_empty_clientname))
            authorizationClientName.requestFocus()
            isValid = false
        } else {
            setFieldError(authorizationClientName, null)
        }
        if (password.isEmpty()) {
            setFieldError(authorizationPassword, getString(R.string.error_empty_password))
            authorizationPassword.requestFocus()
            isValid = false
        } else {
            setFieldError(authorizationPassword, null)
        }
        if (login.isEmpty()) {
            setFieldError(authorizationUserName, getString(R.string.error_empty_username))
            authorizationUserName.requestFocus()
            isValid = false
        } else {
            setFieldError(authorizationUserName, null)
        }
        if (isValid) {
            ConnectionErrorDialog(requireContext()).apply {
                actionListener = RetryLoginListener(this@AuthorizationFragment, login, password, userName)
                cancelListener = FragmentCallbackAdapter(this@AuthorizationFragment)
            }.retryIfOnline()
        }
    }

    /**
     * The recovery views are looked up by id rather than through the form binding. Every lookup is
     * null-safe, so missing views are skipped.
     */
    fun setRecoveryLoading(isLoading: Boolean) {
        val requestEnabled = !isLoading
        view?.findViewById<TextInputLayout>(R.id.recovery_user_name)?.isEnabled = requestEnabled
        val button = view?.findViewById<MaterialButton>(R.id.recovery_btn_recovery)
        if (isLoading) {
            // The label is emptied while loading so the progress bar replaces it. The send label
            // is restored when loading ends.
            button?.text = ""
            button?.isEnabled = false
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.show()
        } else {
            button?.setText(R.string.btn_send)
            button?.isEnabled = true
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.hide()
        }
    }

    fun hideAuthProgress() = with(binding) {
        // A pending reload forces resetFlipper even when viewFlipped is already true.
        if (viewModel.reloadPending || !viewFlipped) {
            resetFlipper()
        }
        val progressIndicator = formBinding.progressBar
        progressIndicator.hide()
    }

    /**
     * If openCurrent is true and the result is OK, email consent opens and nothing is delivered.
     * Otherwise navigateToTrialDialog sends Retry, and toLocalStore or openBookmarks finish and
     * navigate home or to the landing screen. For example, with result OK, no flags and
     * requestCode 2002, the intent carries back_command and extra_created_service, goes to the
     * target fragment, and the screen is dismissed.
     */
    fun finishWithResult(resultCode: Int, openCurrent: Boolean) {
        if (openCurrent && resultCode == Activity.RESULT_OK) {
            ServiceLocator.getInstance().navigator.openEmailConsent(getRouterFragment(), this)
            return
        }
        val resultIntent = Intent()
        if (viewModel.navigateToTrialDialog) {
            viewModel.sendAction(AuthAction.Retry)
        } else {
            val args = arguments
            // back_command is skipped only when arguments exist and requestForResult reads 0. A
            // missing key also reads 0. With null arguments, the extra is put with a null value.
            if (!(args != null && args.getInt("requestForResult") == 0)) {
                resultIntent.putExtra("back_command", arguments?.getInt("back_command"))
            }
            if (viewModel.toLocalStore) {
                finish()
                val router = AppNavigator.findRouter(activity)
                if (router != null) {
                    ServiceLocator.getInstance().navigator.openHome(router)
                }
                return
            }
            if (viewModel.openBookmarks) {
                finish()
                val router = AppNavigator.findRouter(activity)
                if (router != null) {
                    ServiceLocator.getInstance().navigator.showLanding(router)
                }
                return
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            resultIntent.putExtra(
                "extra_created_service",
                viewModel.serviceManager.getLatest()
            )
        }
        val currentActivity = activity
        // Any other request code except -1 is forwarded to the host activity, but only if it
        // implements AccountInfo.
        if (requestCode == 2002) {
            val argsReceiver: ActivityResultReceiver? = (findTargetFragment() as? ActivityResultReceiver)
            argsReceiver?.onActivityResult(requestCode, resultCode, resultIntent)
        } else {
            if (requestCode != -1 && currentActivity is AccountInfo) {
                currentActivity.forwardActivityResult(
                    requestCode,
                    resultCode,
                    resultIntent
                )
            }
        }
        // Tablets show this screen as a dialog and dismiss it allowing state loss. Phones pop the
        // top fragment of the router.
        if (DisplayUtils.isTablet()) dismissAllowingStateLoss() else getRouterFragment()?.popTopFragment()
    }

    /**
     * Email sign-up leaves for the registration screen. Email sign-in slides the flipper to the
     * form page. Any other provider needs a current service: without one, OnServiceChangeRequired
     * is sent; with one, a login task starts and is passed reauthentication only for non-device
     * accounts.
     */
    fun handleProvider(
        provider: ExternalAuthProvider
    ) = with(binding) {
        if (provider is EmailAuthorization) {
            if (viewModel.isUserSigningUp) {
                finish()
                ServiceLocator.getInstance().navigator.openRegistration(
                    this@AuthorizationFragment.dialogRouter,
                    null,
                    this@AuthorizationFragment.dialogRequestCode
                )
            } else {
                with(viewFlipper) {
                    setInAnimation(activity, R.anim.slide_left_in)
                    setOutAnimation(activity, R.anim.slide_left_out)
                    showNext()
                    focusNextEmptyField()
                }
            }
        } else {
            viewModel.serviceManager.currentService.let { service ->
                if (service == null) {
                    showProgressDialog()
                    viewModel.sendAction(AuthAction.OnServiceChangeRequired(provider))
                } else {
                    provider.createLoginTaskWithRetry(
                        requireActivity(),
                        service,
                        !service.isDeviceAccount(),
                        null,
                        object : ExternalAuthProvider.ResultListener,
                            ExternalAuthProvider.DismissListener {
                            // Skipped when the activity is gone or finishing. An empty message
                            // falls back to the generic authorization error text, under the error
                            // dialog title.
                            override fun onSuccess(message: String) {
                                activity?.let { context ->
                                    if (context.isFinishing) return
                                    userNotification.showAlert(
                                        context,
                                        context.getString(R.string.error_dialog_title),
                                        if (TextUtils.isEmpty(message)) context.getString(R.string.error_user_authorization) else message
                                    ).show()
                                }
                            }

                            // Ignored once the fragment is detached. Otherwise a preview dialog
                            // loads services for the returned key and the stored login, reporting
                            // back through this fragment.
                            override fun onFailure(authKey: String, unknownError: Boolean) {
                                if (!isAdded) return
                                ServiceLocator.getInstance().navigator.createPreviewDialog(requireActivity()).apply {
                                    progressListener = ProgressCallback(this@AuthorizationFragment)
                                    authCallback = SocialLoginCallback(
                                        unknownError, this@AuthorizationFragment, provider,
                                        service
                                    )
                                    cancelListener = FragmentCallbackAdapter(this@AuthorizationFragment)
                                    loadServices(authKey, viewModel.credentials.login)
                                }
                            }

                            // Dismissal still records the provider's service selection and reloads
                            // its catalog, then closes the screen with RESULT_CANCELED.
                            override fun onDismissed() {
                                viewModel.setSelectedService(
                                    provider.id,
                                    service
                                )
                                viewModel.reloadCatalog(service)
                                hideProgressDialog()
                                finishWithResult(Activity.RESULT_CANCELED, false)
                            }
                        }
                    )?.also { observers.add(it) }
                }
            }
        }
    }

    /**
     * Removes whichever child is at index 0, so each call drops another page. Callers check
     * viewFlipped so it runs once per view.
     */
    fun resetFlipper() {
        viewFlipped = true
        binding.viewFlipper.removeViewAt(0)
        setupDialogButtons()
    }

    /**
     * Trimming drops every character up to and including space. A filled login with a blank
     * password, such as " bob " and "  ", focuses the password with a Done action. Every other
     * case focuses the login with Next.
     */
    fun focusNextEmptyField() = with(authorizationForm) {
        val login = authorizationUserName.editText?.text.toString()
        val emptyLogin = login.trim { it <= ' ' }.isEmpty()
        if (!emptyLogin) {
            val password = authorizationPassword.editText?.text.toString()
            val emptyPassword = password.trim { it <= ' ' }.isEmpty()
            if (emptyPassword) {
                authorizationPassword.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                authorizationPassword.requestFocus()
                return@with
            }
        }
        authorizationUserName.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
        authorizationUserName.requestFocus()
    }

    fun setFieldError(field: TextInputLayout, error: String?) {
        // Error display stays enabled even when error is null, so clearing an error keeps the
        // error area reserved.
        field.isErrorEnabled = true
        field.error = error

    }

    /**
     * Passes -1, which equals Activity.RESULT_OK, with openCurrent false. The latest service is
     * therefore attached to the result before the screen closes.
     */
    override fun refresh() {
        finishWithResult(-1, false)
    }

    /**
     * The provider's sortOrder, version and order values are used as background color, text color
     * and icon resource ids, in that order. The button is inflated without attaching and then
     * added, so the container's layout params apply. A view that is not a MaterialButton still
     * gets the click listener.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun addSocialButton(
        provider: ExternalAuthProvider,
        context: Context, socialButtonsContainer: ViewGroup
    ) {
        val inflater = LayoutInflater.from(context)
        val button = inflater.inflate(
            R.layout.authorization_social_rect_button,
            socialButtonsContainer,
            false
        )
        if (button is MaterialButton) {
            button.text = resources.getString(R.string.continue_with) + " " + provider.providerName
            button.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    provider.sortOrder
                )
            )
            button.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    provider.version
                )
            )
            button.icon = resources.getDrawable(provider.order, null)
            button.contentDescription = provider.getLabel(context)
        }
        button.setOnClickListener(SuggestionClickListener(this, provider, 0))
        socialButtonsContainer.addView(button)
    }

    companion object {
        @JvmStatic
        fun AuthorizationFragment.setLoading(isLoading: Boolean) = with(authorizationForm) {
            val requestEnabled = !isLoading
            authorizationUserName.isEnabled = requestEnabled
            authorizationPassword.isEnabled = requestEnabled
            authorizationClientName.isEnabled = requestEnabled
            authorizationBtnAuthorize.apply {
                if (isLoading) {
                    text = ""
                    isEnabled = false
                    authorizationBtnSignup.isEnabled = false
                    authorizationProgressbar.show()
                } else {
                    setText(R.string.sing_in)
                    isEnabled = true
                    authorizationBtnSignup.isEnabled = true
                    authorizationProgressbar.hide()
                }
            }
        }
    }
}
