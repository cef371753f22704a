/*
 * Shows interest search results as a vertical list. The init block wires an adapter whose image
 * host loads pictures with Glide and forwards picks to the view model, and it adds a scroll
 * listener. bindViewModel then attaches the view model's UI-state and result observers to a
 * lifecycle owner and keeps a callback that detaches them. The view model is reachable only
 * through a weak reference, so the view does not keep it alive.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.hub.InterestAdapter
import app.publication.Interest
import app.publications.helpers.SearchResultsInterestsAttachLambda
import app.publications.helpers.SearchResultsInterestsLoadingObserver
import app.publications.helpers.SearchResultsInterestsResultObserver
import app.publications.helpers.SearchResultsInterestsScrollListener
import app.publications4.SearchViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import java.lang.ref.WeakReference

/**
 * List of interests found by a search. It observes the view model's interest results and loads
 * the next page when the list nears its end.
 */
class SearchResultsInterestsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var itemsRecycler: RecyclerView
    lateinit var loadingStatusView: LoadingStatusView
    var adapter: InterestAdapter? = null
    /**
     * Empty until bindViewModel runs. Until then, or after the view model is collected, interest
     * picks go nowhere.
     */
    var viewModelRef = WeakReference<SearchViewModel?>(null)
    /** Removes the observers of the previous binding; null before the first bind. */
    var unbind: (() -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.search_results_interests_view, this)
        loadingStatusView = view.findViewById(R.id.search_results_interests_loading_status_view)
        itemsRecycler = view.findViewById(R.id.search_results_interests_items_view)
        itemsRecycler.layoutManager = LinearLayoutManager(context)
        val imageLoaderHost = ImageLoaderHost()
        imageLoaderHost.callbacks = object : ImageLoaderHost.ImageLoaderCallbacks {
            // Glide fetches the image as a bitmap at its original size, since the CustomTarget is
            // created without dimensions. The consumer runs only when loading succeeds, so a
            // failed load never calls it.
            override fun loadImage(itemImage: String, defaultRes: Int, consumer: (Bitmap) -> Unit) {
                Glide.with(context).asBitmap().load(itemImage).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        consumer(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            }

            override fun onItemSelected(interest: Interest) {
                // The pick is handed to whichever view model the latest bindViewModel stored.
                viewModelRef.get()?.selectInterest(interest)
            }
        }
        adapter = InterestAdapter(imageLoaderHost, false)
        itemsRecycler.adapter = adapter
        itemsRecycler.addOnScrollListener(SearchResultsInterestsScrollListener(this))
    }

    companion object {
        /**
         * Binds the view to the view model: earlier observers are removed first, so binding again
         * never delivers the same result twice.
         */
        @JvmStatic
        fun bindViewModel(view: SearchResultsInterestsView, owner: LifecycleOwner, viewModel: SearchViewModel) {
            view.unbind?.invoke()
            view.viewModelRef = WeakReference(viewModel)
            val uiStateObserver = SearchResultsInterestsLoadingObserver(view)
            val resultsObserver = SearchResultsInterestsResultObserver(view)
            // Both observers are tied to owner, so LiveData stops delivering to them once the
            // owner is destroyed, even if unbind is never called. If the data already holds a
            // value, observing delivers it as soon as the owner is active.
            viewModel.interestsUiState.observe(owner, uiStateObserver)
            viewModel.interestResults.observe(owner, resultsObserver)
            // Kept so that the next bind can remove exactly these two observers from this view
            // model.
            view.unbind = SearchResultsInterestsAttachLambda(view, uiStateObserver, resultsObserver)
        }
    }
}
