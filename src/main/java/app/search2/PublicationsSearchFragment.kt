/*
 * Runs the publications search screen. onAttach takes a view-model factory from the app component,
 * and it must exist before bindView creates the view model. For a fresh view model, bindView sets
 * the filter and subscription flag from the arguments and starts loading services. While the view
 * is started, two flows are collected: state drives the list and loading view, and the back effect
 * clears results or leaves the screen. Listeners on scroll, on the search field and on the dialog
 * back stack hide the keyboard or pass input to the view model.
 */
package app.search2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.articledetails.BaseBindingFragment
import app.di2.AppComponent2
import app.di2.AppComponent3
import app.di2.ComponentAccess
import app.events.CatalogSnapshot
import app.extensions.FragmentActionCallbacks
import app.rx2.EventBus
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.databinding.FragmentPublicationsSearchBinding
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch

class PublicationsSearchFragment(arguments: Bundle) :
    BaseBindingFragment<FragmentPublicationsSearchBinding>(arguments) {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPublicationsSearchBinding =
        FragmentPublicationsSearchBinding::inflate

    internal lateinit var viewModelProvider: ViewModelProvider.Factory
    internal lateinit var viewModel: PublicationsSearchViewModel
    /**
     * Hides the keyboard through the back stack's attach action. It is added at the end of
     * bindView and removed in onDestroyView, so it never outlives the view.
     */
    private val dialogActions = FragmentActionCallbacks().apply {
        setOnAttachAction { _, _, _ ->
            binding.searchSearch.clearFocusAndHideKeyboard()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // bindView reads this lateinit factory, so onAttach must run first or that read throws.
        // The cast fails if the component is not an AppComponent3.
        viewModelProvider = (ComponentAccess.ComponentHolder.component as AppComponent3).mapperProvider.get()
    }

    override fun bindView(binding: FragmentPublicationsSearchBinding) {
        // The view model is keyed on this fragment's viewModelStore, so a recreated view gets the
        // same view model and its earlier state.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(PublicationsSearchViewModel::class.java)
        val filter =
            args.getParcelable<NewspaperFilter>("filter") ?: NewspaperFilter(NewspaperFilter.FilterMode.All)
        val isPlusTitlesOnly =
            args.getBoolean("onlyTitles", false)
        // A null filter marks a fresh view model. The setup runs once per view model, so a
        // recreated view does not reload services or add a second snapshot subscription.
        if (viewModel.filter == null) {
            viewModel.filter = filter
            // This is true only when onlyTitles is set and the catalog is not subscribed-only; for
            // example, onlyTitles true with subscribedOnly true gives false.
            viewModel.subscribed =
                isPlusTitlesOnly && !viewModel.appConfiguration.catalogSettings.subscribedOnly
            val repositoryFilter = viewModel.buildFilter()
            viewModel.searchRepository.filter = repositoryFilter
            if (AppComponent2.instance.appConfiguration.serviceConfig.isSingleService) {
                // setSingleService is applied to the object already given to the repository. In
                // single-service mode currentService must be non-null, or the !! throws.
                repositoryFilter
                    .setSingleService(AppComponent2.instance.serviceManager.currentService!!)
            }
            // Each CatalogSnapshot on the bus reloads services on the main thread. The disposable
            // is held by the view model, not the view.
            viewModel.disposables.add(
                EventBus.instance.ofType(
                    CatalogSnapshot::class.java
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { viewModel.searchRepository.loadServices() }
            )
            // On the computation scheduler, loadServices runs and then FetchServiceRunnable. Only
            // after both does onServicesLoaded run on the main thread.
            viewModel.disposables.add(
                Completable.fromAction { viewModel.searchRepository.loadServices(); FetchServiceRunnable(viewModel).run() }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { viewModel.onServicesLoaded() }
            )
        }

        val state = viewModel.state
        val stateOwner = viewLifecycleOwner
        // Collection restarts each time the view reaches STARTED and is cancelled below it, so
        // views are not touched while stopped.
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.collect { searchState ->
                    when (searchState) {
                        is SearchState.SearchResultProvided -> {
                            binding.searchPublicationsView.showPublications(searchState.result.newspapers, viewModel.query, searchState.result.filter.mode)
                            binding.searchLoadingStatusView.hideAll()
                        }
                        SearchState.SearchLoading -> {
                            binding.searchLoadingStatusView.showProgress()
                        }
                        is SearchState.SearchError -> {
                            binding.searchLoadingStatusView.showMessage(searchState.error, true)
                            // The listener is replaced on every error. With canTryAgain it resends
                            // the field's current text as a search; otherwise it clears.
                            binding.searchLoadingStatusView.button.setOnClickListener {
                                if (searchState.canTryAgain) {
                                    viewModel.sendAction(SearchAction.SearchCharacter(viewModel.getSearchText()))
                                } else {
                                    viewModel.sendAction(SearchAction.ClearSearch)
                                }
                            }
                        }
                        SearchState.SearchIdle -> binding.searchLoadingStatusView.hideAll()
                    }
                }
            }
        }

        val effects = viewModel.effectFlow
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch {
            effectOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                effects.collect { effect ->
                    when (effect) {
                        // A null dialogRouter counts as no dialogs. With results shown and no
                        // dialogs, results are cleared; with no results and no dialogs, the
                        // activity goes back; with dialogs present, nothing happens.
                        ContentCardSource.Default.DEFAULT -> {
                            val hasDialogs = dialogRouter
                                ?.hasFragments() ?: false
                            if (viewModel.state.value is SearchState.SearchResultProvided && !hasDialogs) {
                                viewModel.sendAction(SearchAction.ClearSearch)
                            } else if (!hasDialogs) {
                                @Suppress("DEPRECATION")
                                requireActivity().onBackPressed()
                            }
                        }
                    }
                }
            }
        }

        // The observer only logs through Initializer and changes no UI.
        viewModel.searchResults.observe(this@PublicationsSearchFragment, Observer<Unit>(Initializer))
        val topOffset = resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        binding.searchPublicationsView.setTopOffset(topOffset)
        binding.searchPublicationsView.itemsRecycler.addOnScrollListener(
            PublicationsScrollListener(this@PublicationsSearchFragment)
        )
        binding.searchSearch.run {
            // Restores the view model's text, so a recreated view shows the earlier query.
            setQuery(viewModel.getSearchText(), false)
            searchEdit.requestFocus()
            setListener(SearchTextListener(this@PublicationsSearchFragment))
            showBackButton = true
            // Empties the field first, then sends ClearSearch.
            searchClose.setOnClickListener { setQuery("", false); ClearClickHandler(this@PublicationsSearchFragment)() }
            // searchBackParent is nullable; when it is null, no back click is wired.
            searchBackParent?.setOnClickListener { BackClickHandler(this@PublicationsSearchFragment)() }
        }

        dialogRouter?.addBackStackListener(dialogActions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialogRouter?.removeBackStackListener(dialogActions)
    }

    companion object {
        const val initialFlag = 0
    }
}
