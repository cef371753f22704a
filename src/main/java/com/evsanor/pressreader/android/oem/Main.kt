/*
 * Hosts the app's single screen, which stacks two RouterFragment containers: one for main content
 * and one for dialog-style screens layered above it, such as splash, onboarding and article
 * details. onCreate must run first, because it pulls dependencies from the application component,
 * fills the lateinit fields, picks a splash screen and subscribes to EventBus and downloader
 * streams. It also binds SplashViewModel LiveData to observers that receive this activity. Splash,
 * onboarding and free-trial fragments report back through the listener methods at the end, which
 * mostly push a LoginState or mark the splash as passed. Deep links, activity results, permission
 * results, back presses and configuration changes are routed to whichever router holds the
 * relevant fragment. All Rx subscriptions share one CompositeDisposable that is cleared in
 * onDestroy.
 */
package com.evsanor.pressreader.android.oem

import adapters.CallbackAdapter
import app.analytics4.CompositeAnalyticsTracker
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import app.api.ArticleRequests
import app.auth.AuthorizationController
import app.listeners.IdleTimeoutActivity
import app.rx2.EventBus
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver
import com.evsanor.pressreader.android.newspaperview.AuthorizationRetryListener
import app.di2.AppComponent2
import app.config2.AppConfig
import app.config2.AppPreferences
import app.config2.DeviceIdentifier
import app.download2.ResourceUrlDownloader
import app.events.ServiceIdentity
import app.events.ServiceIdentityToggle
import app.events.ServiceReference
import app.events.ServiceReferenceToggle
import app.extensions.subscribeLogErrors
import app.feed.TtsLanguageApplier
import app.articledetails.ArticleDetailsFragment
import app.articledetails.BaseController
import app.ui4.UpdateManager
import app.di6.AppBootstrap
import injection.ApplicationComponentImpl
import app.library2.MyLibraryCatalog
import logging.Logger
import app.navigation.AccountInfo
import app.navigation.AppNavigator
import app.navigation.ArticleDetailsTransaction
import app.onboarding2.OnboardingFragment
import app.issues3.ProfileRepository
import app.startup2.Placeholder
import app.publications3.PublicationsFragment as SignInFragment
import app.mylibrary.FreeTrialExpiredFragment
import app.mylibrary.LayoutFragment
import app.mylibrary.SplashFragment
import app.mylibrary.SplashFragment2
import app.startup.AuthSignupCallback
import app.startup.MainCallbacks
import app.startup.CompletionStateHandler
import app.startup.DestinationRouter
import app.startup.DismissDialogListener
import app.startup.MainStateObserver
import app.startup.NavigationDialogListener
import app.startup.OnboardingStep
import app.navigation.ScaleFadeReplaceTransaction as SplashTransition
import app.startup.StartupStateHandler

/**
 * Implementing the splash, onboarding and free-trial callback interfaces lets those fragments call
 * straight back into the activity. onCreate re-points restored instances at the new activity.
 */
class Main :
    IdleTimeoutActivity(),
    AccountInfo,
    SplashFragment2.SplashListener,
    OnboardingFragment.OnboardingCallback,
    FreeTrialExpiredFragment.FreeTrialActions {

    companion object {
        /**
         * Serves as the start index for findSplashFragmentIndex and as the "non-empty" threshold
         * in isTopDialogActive (count > 0).
         */
        const val UNSET_INDEX = 0
    }

    /**
     * The controller is fetched on the first .value access in onCreate and then kept for the life
     * of this activity instance.
     */
    val navigationComponentLazy =
        lazy { AppComponent2.getInstance().getNavigationBarController() }

    /**
     * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException, which is
     * why getRouterFragment checks isInitialized.
     */
    private lateinit var routerFragment: RouterFragment
    /**
     * The JVM getter is renamed because its default name, getDialogRouterFragment, would clash
     * with the nullable override of the same name further down.
     */
    @get:JvmName("dialogRouter")
    lateinit var dialogRouterFragment: RouterFragment
    lateinit var navigationController: AppNavigator
    private lateinit var oemParams: AppConfig.OemBuildParams

    /**
     * Built once by showAuthorizationDialog and then reused on later calls.
     */
    private var authorizationDialog: AuthorizationController? = null
    private var internetDialog: AlertDialog? = null
    /**
     * A non-null value means a migration dialog is on screen. showMigrationDialog uses it as a
     * guard, and onResume uses it to re-show the dialog.
     */
    var migrationDialog: AlertDialog? = null
    /**
     * Every Rx subscription made here is added to this set so onDestroy can cancel them together.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    private lateinit var navigationBar: ViewGroup
    lateinit var navigationBarContainer: ViewGroup

    /**
     * Renamed for the same reason as dialogRouter: the default getter would clash with
     * getAppConfiguration().
     */
    @get:JvmName("appConfig")
    lateinit var appConfiguration: AppConfig
    private lateinit var dataRepository: MyLibraryCatalog
    private lateinit var deviceIdentifier: DeviceIdentifier

    private lateinit var deepLinking: DeepLinkResolver
    lateinit var appTracker: CompositeAnalyticsTracker
    private var appUpdateHelper: UpdateManager? = null
    private lateinit var serviceManager: ServiceManager
    lateinit var settingsRepository: AppPreferences
    lateinit var userProfileRepository: ProfileRepository
    private lateinit var resourceUrlDownloader: ResourceUrlDownloader
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: SplashViewModel


    /**
     * These codes are dispatched in onActivityResult. Each value must differ, or results would
     * reach the wrong handler.
     */
    val destinationRequestCode = 4001
    val dialogRequestCode = 4002
    val updateRequestCode = 4003
    val signInRequestCode = 4004
    val purchaseRequestCode = 4005

    /**
     * Every later step reads the fields assigned inside the let block. They are set before
     * super.onCreate, which restores saved fragments, so they are in place if those fragments read
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies come from the application component when it is available
        AppBootstrap.instance?.appComponent?.let { appComponent ->
            viewModelProvider = appComponent.viewModelFactory.get()
            userProfileRepository = appComponent.profileRepositoryProvider.get()
            settingsRepository = appComponent.coreComponent.settingsRepository()
            appConfiguration = appComponent.coreComponent.appConfiguration()

            resourceUrlDownloader = appComponent.coreComponent.resourceUrlDownloader()

            // The resolver turns a deep-link Uri into a holder of a navigation item, which
            // handleDeepLink then passes to the navigator.
            deepLinking = DeepLinkResolver(
                appComponent.coreComponent.appConfiguration(),
                appComponent.coreComponent.myLibraryCatalog(),
                appComponent.coreComponent.resourceStrings(),
                Placeholder()
            )

            appTracker = appComponent.coreComponent.analyticsTracker()
            serviceManager = appComponent.coreComponent.serviceManager()
            deviceIdentifier = appComponent.coreComponent.deviceIdentifier()
            dataRepository = appComponent.coreComponent.myLibraryCatalog()
        }

        super.onCreate(savedInstanceState)
        applyTheme()
        // The layout must be set before any findViewById or getFragment lookup below.
        setContentView(R.layout.oem_main)
        navigationController = AppComponent2.getInstance().getNavigationController()
        // Cached so loadArticleById can read the publisher channel without going back through
        // appConfiguration.
        oemParams = appConfiguration.oemBuildParams

        navigationBar = findViewById(R.id.navigation_bar)
        navigationBarContainer = findViewById<ViewGroup>(R.id.navigation_bar_container)

        // getFragment returns the RouterFragment living in the container. After recreation this is
        // the restored instance along with its child stack.
        dialogRouterFragment = findViewById<FragmentContainerView>(R.id.dialog_fragment_container)
            .getFragment<RouterFragment>()

        routerFragment = findViewById<FragmentContainerView>(R.id.fragment_container_view)
            .getFragment<RouterFragment>()

        // The splash is only added to an empty dialog router, so a stack restored after recreation
        // is kept as it was.
        if(!dialogRouterFragment.hasFragments()) {
            // getIdentifier returns 0 when this package has no layout of that name, and that 0
            // selects the SplashFragment2 branch.
            val splashLayoutId = resources.getIdentifier("fragment_splash_arkansas", "layout", packageName)
            val splashArgs = Bundle().apply { putInt("layoutId", splashLayoutId) }
            // Branch order matters. Hidden app mode always gets SplashFragment, even when the
            // layout exists. Otherwise id 0 gives SplashFragment2, and any real id gives a
            // LayoutFragment that receives it under "layoutId".
            val splashFragment = when {
                appConfiguration.appMode.isHidden -> {
                    SplashFragment().apply {
                        listener = this@Main
                    }
                }

                splashLayoutId == 0 -> {
                    SplashFragment2().apply {
                        listener = this@Main
                    }
                }

                else -> {
                    LayoutFragment().apply {
                        arguments = splashArgs
                    }
                }
            }
            with(dialogRouterFragment) {
                 // Popping to the root first ensures the splash replaces whatever remains at the
                 // bottom of the dialog stack.
                 popToRootFragment()
                 replaceFragment(fragment = splashFragment, transactionSetup = SplashTransition)
            }

        }

        // This runs after the routers are looked up because the bar is wired to routerFragment.
        navigationComponentLazy.value.createNavigationBar(routerFragment, this,
            navigationBar)

        // The toggle runs on the io scheduler. Its result is ignored, so the mapping's side
        // effects are the whole point of this subscription.
        disposables.add(
            EventBus.instance.ofType(ServiceReference::class.java)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(ServiceReferenceToggle::invoke)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { }
        )

        // The toggled service comes back on the main thread. Both routers are emptied, and a
        // service that is not a device account also triggers the migration dialog.
        disposables.add(
            EventBus.instance.ofType(ServiceIdentity::class.java)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(ServiceIdentityToggle::invoke)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { service ->
                    routerFragment.popAllFragments()
                    // Popping the dialog router as well means no splash or article screen from the
                    // previous service stays on top.
                    dialogRouterFragment.popAllFragments()

                    if (!service.isDeviceAccount()) {
                        showMigrationDialog()
                    }
                }
        )

        // Download errors are turned into completion, so this stream never reaches an error
        // handler. The download itself is started two statements later.
        disposables.add(
            resourceUrlDownloader
                .createDownloadObservable(true)
                .onErrorComplete()
                .subscribe({ }, { })
        )

        appUpdateHelper = UpdateManager(this)
        resourceUrlDownloader.startDownload()
        // Runs on every onCreate. The controller is built only once, but checkAndAuthorize is
        // called each time.
        showAuthorizationDialog()

        // References set when a fragment was created are not restored with it, so restored splash,
        // onboarding and free-trial fragments are pointed back at this activity here.
        dialogRouterFragment.childFragments.forEach { fragment ->
            when (fragment) {
                is SplashFragment2 -> {
                    fragment.listener = this
                }
                is OnboardingFragment -> {
                    fragment.callback = this
                }
                is FreeTrialExpiredFragment -> {
                    fragment.argsHolder = this
                }
            }
        }

        // The ViewModel is scoped to this activity's ViewModelStore, so it survives configuration
        // changes while the observers are re-registered each time.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(SplashViewModel::class.java)
        viewModel.splashState.observe(this, MainStateObserver(this))
        viewModel.loginState.observe(this, Function1Consumer(DestinationRouter(this)))
        dialogRouterFragment.removeRemovableFragments()
        val service = serviceManager.getDefault()
        // The Auth0 path runs only when the build flag is on and a default service exists that is
        // not a device account.
        if(appConfiguration.oemBuildParams.useAuth0SessionAndIdToken && service != null && !service.isDeviceAccount()) {
            val clientId = appConfiguration.oemBuildParams.auth0ClientId
            val domain = appConfiguration.oemBuildParams.auth0Domain
            with(CredentialsManager(
                AuthenticationAPIClient(Auth0(clientId, domain)), SharedPreferencesStorage(this))) {
                // Stored Auth0 credentials are reused while they are still valid
                if(hasValidCredentials()) {
                    // AuthSignupCallback receives the stored credentials asynchronously, together
                    // with the current service.
                    getCredentials(AuthSignupCallback(this@Main, service))
                } else {
                    // Without valid credentials the default service is deauthorized and then a
                    // default registration is made, in that order, off the main thread.
                    viewModel.deviceAuthorizationManager.let { auth ->
                        disposables.add(io.reactivex.Completable.fromAction {
                            auth.deauthorize(viewModel.serviceManager.getDefault(), false)
                            auth.registerDefault()
                        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeLogErrors())
                    }
                }


            }
        }
    }

    override fun onDestroy() {
        // Disposing the subscriptions before super.onDestroy stops EventBus and article callbacks
        // from touching routers of a destroyed activity.
        disposables.clear()
        appUpdateHelper?.onDestroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A "token" query parameter is handed to the account manager as if it were an activity
        // result carrying updateRequestCode and RESULT_OK.
        if (intent != null && intent.data != null && intent.data!!.queryParameterNames != null &&
            intent.data!!.queryParameterNames.contains("token")
        ) {
            AppComponent2.getInstance().accountManager.onActivityResult(
                updateRequestCode,
                RESULT_OK,
                intent
            )
        }
        // Both deep-link paths run for the same intent: first the parcelable extra, then the Uri
        // or "command" form.
        openDeepLinkFromExtras(intent)
        handleDeepLink(intent)
    }

    /**
     * The Uri comes from the intent data and falls back to parsing the "command" string extra.
     * With neither present, nothing happens.
     */
    fun handleDeepLink(data: Intent?) {
        var deeplinkUri = data?.data
        if((deeplinkUri == null) && (data!= null)){
            val command = data?.getExtras()?.getString("command")
            if (command != null){
                deeplinkUri = Uri.parse(command)
            }
        }

        if (deeplinkUri != null) {
            val articleId = deeplinkUri.getQueryParameter("article_id")
            // For example, a Uri whose query has article_id=42 opens article 42 through
            // loadArticleById. The same Uri is still passed to the resolver below.
            if (articleId != null) {
                disposables.add(loadArticleById(articleId).subscribeLogErrors())
                // Clearing the activity intent means later getIntent() reads no longer see this
                // link.
                setIntent(null)
            }
            disposables.add(deepLinking.handleDeepLink(deeplinkUri)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { holder ->
                    val value = holder?.value
                    // A null holder or a null value leaves navigation and the intent untouched.
                    if(value != null){
                        navigationController.handleDeepLink(routerFragment, dialogRouterFragment, value)
                        setIntent(null)
                    }
                })
        }
    }

    fun getAppConfiguration(): AppConfig {
        return appConfiguration
    }

    override fun getDialogRouterFragment(): RouterFragment? {
        // Returns null until onCreate has assigned the router, so callers can ask before setup
        // without throwing.
        return if (::dialogRouterFragment.isInitialized) dialogRouterFragment else null
    }

    override fun getRouterFragment(): RouterFragment?  {
        return if (::routerFragment.isInitialized) routerFragment else null
    }

    fun getServiceManager(): ServiceManager  {
        return serviceManager
    }

    /**
     * Returns the fragment which is currently visible regardless to the fragment router.
     */
    fun getCurrentFragment(): Fragment? {
        // The dialog router wins whenever it holds at least one fragment. Otherwise the main
        // router's top base fragment is returned, and null when both are empty.
        return when {
            dialogRouterFragment.getFragmentCount() >= 1 -> {
                dialogRouterFragment.topFragment
            }
            routerFragment.getFragmentCount() > 0 -> {
                routerFragment.topBaseFragment
            }
            else -> null
        }
    }

    /**
     * For example, with dialog children [LayoutFragment, SplashFragment2] the count is 2 and the
     * splash index is 1, which equals 2 - 1, so the result is true. With no splash the index is
     * -1, which never matches a last index of 0 or more.
     */
    fun isTopDialogActive(): Boolean {
        //Checks whether the splash fragment is on top of the dialog router
        if (dialogRouterFragment.getFragmentCount() > UNSET_INDEX) {
            val dialogSplashIndex = findSplashFragmentIndex()

            if (dialogSplashIndex == (dialogRouterFragment.getFragmentCount() - 1)) {
                return true
            }
        }

        return false
    }

    /**
     * Returns the splash fragment of the dialog router, if there is one.
     */
    fun getActiveDialogFragment(): BaseController? {
        // Returns null when no SplashFragment2 is present or when the one found is not a
        // BaseController.
        val dialogSplashIndex = findSplashFragmentIndex()

        if (dialogSplashIndex != -1) {
            val fragment = dialogRouterFragment.childFragments[dialogSplashIndex]

            if (fragment is BaseController) {
                return fragment
            }
        }
        return null
    }

    /**
     * Finds splash from dialog router fragment stack by iterating it from the beginning.
     */
    fun findSplashFragmentIndex(): Int {
        var index = UNSET_INDEX

        dialogRouterFragment.childFragments.forEach { fragment ->
            if (fragment is SplashFragment2) {
                return index
            }

            index++
        }

        return -1
    }

    /**
     * Retry only clears the stored reference as the dialog closes. Cancel finishes the activity.
     */
    fun showInternetRequiredDialog() {
        val build = AlertDialog.Builder(this,
            R.style.Theme_Pressreader_Light_Dialog_Alert).apply {
            setTitle(R.string.error_dialog_title)
            setMessage("You need internet for the first launch")
            setPositiveButton(R.string.btn_retry
            ) { _, _ ->
                    internetDialog = null
            }
            setNegativeButton(R.string.btn_cancel
            ) { _, _ -> finish() }
        }
        internetDialog = build.create()
        internetDialog!!.show()
    }

    fun showAuthorizationDialog() {
        if (authorizationDialog == null) {
            // The anonymous subclass finishes the activity before running the base dispose.
            authorizationDialog = object : AuthorizationController(this@Main, true) {

                override fun dispose() {
                    finish()
                    super.dispose()
                }
            }

            // The dismiss, auth and cancel handlers all receive this activity, so their outcomes
            // come back here.
            authorizationDialog!!.dismissListener = AuthorizationRetryListener(this)

            authorizationDialog!!.authCallback = CallbackAdapter(this)

            authorizationDialog!!.cancelListener = MainCallbacks(this)

            authorizationDialog!!.message = (
                resources.getString(R.string.dlg_authorization_required)
            )
        }

        authorizationDialog?.checkAndAuthorize()
    }

    /** Starts the onboarding again after it was re-enabled. */
    fun newOnboarding() {
        // Resetting the preference first and then pushing LoadingState lets the loginState
        // observer start the flow again from the beginning.
        settingsRepository.resetOnboarding()
        viewModel.loginState.value = LoginState.LoadingState()
    }

    fun showMigrationDialog() {
        // The guard keeps a second migration dialog from stacking on top of the first. onResume
        // nulls the field before calling again.
        if (migrationDialog != null) {
            return
        }

        val build = AlertDialog.Builder(this)
        val message = getString(R.string.migration_sign_in, appConfiguration.appName)

        build.setMessage(message)
        build.setPositiveButton(R.string.sing_in, NavigationDialogListener(this))
        build.setNegativeButton(R.string.btn_cancel, DismissDialogListener(this))

        // AlertDialog.Builder.show creates and displays the dialog, and the result is kept for the
        // guard and for onResume.
        migrationDialog = build.show()
    }

    /**
     * The request carries socialProfileId set to the build's publisher channel. On success, the
     * TTS language is applied and then ArticleDetailsFragment replaces the top of the dialog
     * router on the main thread.
     */
    fun loadArticleById(articleId: String): io.reactivex.Completable {
        val service = serviceManager.getDefault()
        val params = hashMapOf(
            Pair("socialProfileId", oemParams.publisherChannel)
        )

        return ArticleRequests.fetchArticle(service, articleId, params)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSuccess {
                val article = it
                val ttsHandler = TtsLanguageApplier(this)
                ttsHandler.onArticle(article)
                dialogRouterFragment.replaceFragment(
                    ArticleDetailsFragment().also { it.article = article },
                    transactionSetup = ArticleDetailsTransaction
                )
            }
            .doOnError { }
            .ignoreElement()
            .onErrorComplete()
    }

    fun openDeepLinkFromExtras(intent: Intent?) {
        // Reads a parcelable DeepLinkItem stored under "openDeeplink". A missing extra or a null
        // intent does nothing.
        val deeplinkItem = intent?.extras?.getParcelable<DeepLinkItem>(
            "openDeeplink"
        )
        deeplinkItem?.let {
            navigationController.handleDeepLink(routerFragment, dialogRouterFragment, it)
        }
    }

    override fun onCancelled() {
        finish()
    }

    override fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results reported by fragments go through the same dispatch as real activity results.
        onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Onboarding and free-trial results return true. The sign-in result is handled but returns
     * false, and any other fragment also returns false.
     */
    override fun onFragmentResult(fragment: BaseController, resultCode: Int, data: Intent?): Boolean {
        if (fragment is OnboardingFragment) {
            handleAcceptResult(resultCode)
            return true
        }
        if (fragment is SignInFragment) {
            handleSignInResult(resultCode, data)
            return false
        }
        if (fragment is FreeTrialExpiredFragment) {
            viewModel.markSplashPassed()
            return true
        }
        return false
    }

    /**
     * Order: log an update-flow failure, call super, forward to the visible fragment, then
     * dispatch by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        appUpdateHelper?.run {
            if (requestCode == appUpdateHelper!!.requestCode && resultCode != RESULT_OK) {
                Logger.e("Application update flow failed with result code: $resultCode")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
        getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Both RESULT_OK (-1) and the custom code 2 reload the user catalog. Any other sign-in
            // result is ignored.
            signInRequestCode -> when (resultCode) {
                RESULT_OK -> viewModel.loadUserCatalog()
                2 -> viewModel.loadUserCatalog()
            }
            // Anything except RESULT_CANCELED (0) counts. The target state is Loading when
            // shouldShowSplash() is true and Closed otherwise, but it is only written while the
            // current state is not already Closed.
            updateRequestCode -> if (resultCode != RESULT_CANCELED) {
                if (::settingsRepository.isInitialized) {
                    var splashState = OnboardingStep.Closed
                    if (viewModel.shouldShowSplash()) {
                        splashState = OnboardingStep.Loading
                    }
                    if (viewModel.splashState.value != OnboardingStep.Closed) {
                        viewModel.splashState.value = splashState
                    }
                    viewModel.refreshContentCards(CompletionStateHandler(viewModel))
                }
                else{
                    viewModel.markSplashPassed()
                }
            }
            dialogRequestCode -> handleAcceptResult(resultCode)
            destinationRequestCode -> handleSignInResult(resultCode, data)
            purchaseRequestCode -> {
                viewModel.markSplashPassed()
            }
        }
    }

    /**
     * Only code 2 counts as signed in. For example, RESULT_OK (-1) passes signedIn = false along
     * with any DESTINATION_SCREEN_KEY extra.
     */
    fun handleSignInResult(resultCode: Int, data: Intent?) {
        val destinationScreen = data?.getStringExtra("DESTINATION_SCREEN_KEY")
        val signedIn = resultCode == 2
        viewModel.onSignInResult(signedIn, destinationScreen)
    }

    fun handleAcceptResult(resultCode: Int) {
        // Only RESULT_OK counts as accepted terms; back and "maybe later" give the cancelled code.
        val acceptedTerms = resultCode == RESULT_OK
        viewModel.onAcceptResult(acceptedTerms)

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are also passed to the visible fragment, chosen by the same
        // dialog-first rule as getCurrentFragment.
        getCurrentFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The stored dialog is dismissed and nulled so the guard in showMigrationDialog lets a
        // fresh one be shown.
        if (migrationDialog != null) {
            migrationDialog!!.dismiss()
            migrationDialog = null
            showMigrationDialog()
        }

        // The update helper also gets a chance to act each time the activity resumes.
        appUpdateHelper?.onResume()
    }

    override fun onBackPressed() {

        // When the splash is the top dialog, the default back behaviour applies directly.
        if (isTopDialogActive()) {
            super.onBackPressed()
            return
        }

        // The dialog router gets the first chance. The main router handles back only when its
        // child back stack has more than one entry, and otherwise the default behaviour runs.
        var handled = false
        if (dialogRouterFragment.getFragmentCount() >= 1) {
            handled = dialogRouterFragment.handleBack()
        }

        if (!handled) {
            if(routerFragment.getChildFragmentManager().getBackStackEntryCount() > 1) {
                routerFragment.handleBack()
            }else {
                super.onBackPressed()
            }
        }
    }

    fun navigateToStartScreen() {
        val routerFragment = routerFragment
        // Acts only on an empty main router. Home opens top news with the "TopNews" tag, Library
        // calls onNavigationCleared, Catalog opens home, and any other value does nothing.
        if (!routerFragment.hasFragments()) {
            when (appConfiguration.oemBuildParams.defaultStartScreen) {
                AppConfig.StartScreen.Home -> navigationController
                    .openTopNews(routerFragment, "TopNews")

                AppConfig.StartScreen.Library -> navigationController
                    .onNavigationCleared(routerFragment)

                AppConfig.StartScreen.Catalog -> navigationController
                    .openHome(routerFragment)
                else ->{

                }
            }
        }
    }

    override fun onFinished() {
        viewModel.openDestination("DESTINATION_SCREEN_HOME")
    }

    override fun onFinished2() {
        // apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously, so the check below already sees GdprAccepted.
        viewModel.userSettings.statePrefs.edit().putBoolean("GdprAccepted", true).apply()

        // When a splash login is still required, AuthorizedState is pushed. Otherwise content
        // cards are refreshed and StartupStateHandler receives the outcome.
        if (viewModel.shouldShowSplashLogin()) {
            viewModel.loginState.value = LoginState.AuthorizedState()
        } else {
            viewModel.refreshContentCards(StartupStateHandler(viewModel))
        }
    }

    override fun onContinue() {
        viewModel.markSplashPassed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Both routers are notified, and within each only children that are BaseController
        // instances receive the new configuration.
        propagateConfigurationChange(routerFragment, newConfig)
        propagateConfigurationChange(dialogRouterFragment, newConfig)
    }

    fun propagateConfigurationChange(fragmentRouter: RouterFragment, newConfig: Configuration) {

        fragmentRouter.childFragments.forEach { fragment ->
            if (fragment is BaseController) {
                fragment.onConfigurationChanged(newConfig)
            }
        }
    }

    override fun onSubscribe() {
        viewModel.loginState.value = LoginState.ClosedState()
    }

    override fun onClose() {
        // Closing is handled exactly like subscribing: loginState becomes ClosedState.
        onSubscribe()
    }

    override fun onHidden() {
        viewModel.loginState.value = LoginState.AuthorizedState()
    }

    override fun onShown() {
        // This branch requires mandatoryAuthorization to be true, so the BooleanState it posts
        // always carries false.
        if (viewModel.appConfiguration
                .oemBuildParams
                .mandatoryAuthorization && !viewModel.isServiceActive()) {
            viewModel.loginState.value = LoginState.BooleanState(
                !viewModel
                    .appConfiguration
                    .oemBuildParams
                    .mandatoryAuthorization)
        }else if (::settingsRepository.isInitialized &&
            viewModel.userSettings.statePrefs.getBoolean("need_show_onboarding", false)) {
            viewModel.openDestination("DESTINATION_SCREEN_HOME")
        }
        else {
             viewModel.markSplashPassed()
        }
    }
}
