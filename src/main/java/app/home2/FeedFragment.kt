/*
 * Abstract base screen for the home feed, built on a HubViewModel that comes from the injected
 * factory. initViews flags the view as created and calls observeHub. observeHub wires the view
 * model to event-bus reloads and a background startup load only once per view model, then calls
 * the subclass's loadContent on every call. openPublicationPicker opens onboarding under
 * REQUEST_EDIT_PUBLICATIONS with this fragment as target, and onActivityResult answers that code
 * by closing the panel and reloading newspapers. A centered "choose publications" prompt is built
 * into container on demand.
 */
package app.home2

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.articledetails.ActivityResultListener
import app.articledetails.BaseController
import app.ads.banner.AdViewProvider
import app.api.TaskRunnable
import app.config2.AppConfig
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.events.CatalogRequest
import app.events.CatalogSnapshot
import app.events.CatalogItems
import app.events.PublicationsChanged
import app.events.PublicationFavoriteChanged
import app.home.HubViewModel
import app.home.RefreshRunnable
import app.home.UiState
import app.home.ResetStateRunnable
import app.listeners.IntProvider
import app.rx2.EventBus
import app.ui4.Resource
import display.DisplayUtils
import app.reader.LayoutBuilder
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import advertisement.AdsRepository

abstract class FeedFragment : BaseController(), ActivityResultListener {
    lateinit var advertisementViewBuilder: AdViewProvider
    /**
     * Title size bounds in pixels, read by AppBarOffsetListener to interpolate the toolbar title.
     */
    var maxTitleSize = 20f
    var minTitleSize = 12f

    /**
     * Holds the event-bus and startup subscriptions that observeHub adds.
     */
    val disposables = CompositeDisposable()

    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Created lazily with the factory, so viewModelProvider must be assigned before the first
     * access.
     */
    val viewModel: HubViewModel by viewModels { viewModelProvider }
    lateinit var appConfiguration: AppConfig

    /**
     * Host for the choose-publications prompt. While it is null, showChoosePublicationsView does
     * nothing.
     */
    var container: ViewGroup? = null

    var isViewCreated = false

    /** Set by each screen in onViewCreated to whether it runs on a tablet. */
    var noFeed = false

    /**
     * Reads ARG_NO_FEED from the arguments and gives false when it is absent.
     */
    fun hasNoFeedArgument() = args.getBoolean(ARG_NO_FEED, false)
    lateinit var statusNotifier: AdsRepository
    var loadingView: LoadingStatusView? = null

    abstract fun loadContent()

    /**
     * Handles only the edit-publications request and returns false in every case.
     */
    override fun onActivityResult(controller: BaseController, requestCode: Int, data: Intent?): Boolean {
        if (controller.requestCode == REQUEST_EDIT_PUBLICATIONS) {
            viewModel.panelState = HubViewModel.PanelState.Closed
            // Resets the view model's state after 3 seconds on the main thread. The reset sits in
            // panelDisposables, so clearing them, as ToolsOrStartClickListener does when the panel
            // opens, cancels a pending reset.
            viewModel.panelDisposables.add(Completable.complete().delay(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ResetStateRunnable(viewModel)))
            viewModel.newspaperRepository.clearResults()
            viewModel.loadNewspapers()
            viewModel.showEmptyState()
        }
        return false
    }

    fun observeHub() {
        with(viewModel) {
            val noFeed = hasNoFeedArgument()
            // isLoading being null marks a view model not yet set up. A view model kept across
            // fragment recreation therefore gets no second set of subscriptions.
            if (isLoading == null) {
                isLoading = noFeed
                // For example, with no no-feed argument and a newsFeedApi of None, initialized is
                // true while isLoading is false.
                initialized = noFeed || appConfiguration.favoritesFilter.newsFeedApi == AppConfig.NewsFeedApi.None
                hubLiveData.value = Resource.LoadingResource()

                // Applies only on Android 13 and later, when the use case asks for the
                // notification prompt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && notificationPermissionUseCase.shouldShowNotificationsRequest()) {
                    uiStateLiveData.postValue(UiState.Loading())
                    IntProvider.enabled = true
                }
                // Each bus event reloads on the main thread. CatalogItems and PublicationsChanged
                // call refresh, CatalogRequest calls loadRssFeed, and the other four event types
                // call loadNewspapers.
                disposables.add(EventBus.instance.ofType(CatalogItems::class.java).observeOn(AndroidSchedulers.mainThread())
                        .subscribe { refresh() })
                disposables.add(EventBus.instance.ofType(CatalogRequest::class.java).observeOn(AndroidSchedulers.mainThread())
                        .subscribe { loadRssFeed() })
                disposables.add(EventBus.instance.ofType(CatalogSnapshot::class.java).observeOn(AndroidSchedulers.mainThread())
                        .subscribe { loadNewspapers() })
                disposables.add(EventBus.instance.ofType(ServicePair::class.java).observeOn(AndroidSchedulers.mainThread())
                        .subscribe { loadNewspapers() })
                disposables.add(EventBus.instance.ofType(ServiceFlagChanged::class.java).observeOn(AndroidSchedulers.mainThread())
                        .subscribe { loadNewspapers() })
                disposables.add(EventBus.instance.ofType(PublicationFavoriteChanged::class.java).observeOn(AndroidSchedulers.mainThread())
                        .subscribe { loadNewspapers() })
                disposables.add(EventBus.instance.ofType(PublicationsChanged::class.java).observeOn(AndroidSchedulers.mainThread())
                        .subscribe { refresh() })

                // Looks up the covers' thumbnail URL and loads the rss cids off the main thread,
                // then loads the newspapers on the main thread.
                disposables.add(Completable.fromAction { TaskRunnable(viewModel, 1).run(); loadRssFeed() }
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RefreshRunnable(viewModel)))

                // Runs at once without waiting for the background task, which refreshes again
                // through RefreshRunnable when it finishes.
                refresh()
            }
        }
        // Outside the one-time block, so loadContent runs on every call.
        loadContent()
    }

    /** Marks the view as created and starts observing the hub. */
    fun initViews() {
        isViewCreated = true
        observeHub()
    }

    /**
     * Edit mode adds MODE_KEY set to MODE_EDIT_PUBLICATIONS; otherwise the bundle stays empty. The
     * result returns to onActivityResult through the custom target and REQUEST_EDIT_PUBLICATIONS.
     */
    fun openPublicationPicker(isEditMode: Boolean) {
        val args = android.os.Bundle()
        if (isEditMode) {
            args.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
        }
        val pick = appNavigator.openOnboarding(dialogRouter, args, REQUEST_EDIT_PUBLICATIONS)
        pick.setCustomTargetController(this)

    }

    fun showChoosePublicationsView(isEnabled: Boolean) {
        val vg = container ?: return
        vg.visibility = if (isEnabled) View.VISIBLE else View.GONE
        // The prompt is built only when enabling an empty container, so repeated enables add no
        // duplicates. Disabling removes the children, so the next enable rebuilds the prompt.
        // Enabling while children exist only changes visibility.
        if (isEnabled && vg.childCount == 0) {
            val startSnack = LayoutBuilder(vg.context)
            // Sizes are dp times density; at density 2 the icon is 60 px. The text size uses
            // scaledDensity, so it follows the user's font scale.
            startSnack.addIcon(R.drawable.home_choose_publications, (DisplayUtils.density * 30).toInt(), color = ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
            startSnack.addText(R.string.oem_home_choose_publications_text, 0, (DisplayUtils.density * 24).toInt(), ContextCompat.getColor(requireContext(), R.color.colorOnSecondary), 0, 0, 0, 0, textSize = requireContext().resources.displayMetrics.scaledDensity * 20)
            // The button is 315 dp wide with wrapped height, and its click opens the picker
            // through ChooseClickListener.
            startSnack.addButton(R.string.onboarding_intro_choose, 0, 0, ChooseClickListener( this), (DisplayUtils.density * 315).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, R.id.choose_publication)
            startSnack.container.run {
                gravity = Gravity.CENTER
                // The prompt fills the container and is centered.
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
            vg.addView(startSnack.container)
        } else {
            if (!isEnabled) {
                vg.removeAllViews()
            }
        }

    }

    companion object {
        internal const val ARG_NO_FEED = "no_feed"
        /**
         * Shared by openPublicationPicker and onActivityResult to match the picker's result.
         */
        internal const val REQUEST_EDIT_PUBLICATIONS = 41001
    }
}
