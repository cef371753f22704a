/*
 * Builds a pager with one TouchImageView per resource id, each loaded with Glide. onResume posts
 * checkReadyRunnable to a main-thread handler. onPause and onDestroyView call pausePlayback, which
 * removes that runnable and autoAdvance if they are still pending. binding is set only while the
 * view exists, so scrollToPage and currentView do nothing outside that time.
 */
package com.evsanor.pressreader.android

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.analytics4.CompositeAnalyticsTracker
import app.articledetails.BaseController
import app.di2.AppComponent2
import app.listeners.AutoAdvanceRunnable
import app.listeners.CheckReadyRunnable
import app.listeners.PauseRestartClickListener
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.databinding.ReaderBinding
import com.evsanor.pressreader.android.view.TouchImageView

/**
 * The image gallery NewspaperView opens over a page: the pictures named by the "resource_ids"
 * argument, one per page, advancing by themselves every few seconds once a picture is shown.
 * A tap on a picture pauses and restarts the advance.
 */
open class ReaderActivity : BaseController() {

    /**
     * Holds a ViewBinding, which readers cast to ReaderBinding. They return early while it is
     * null.
     */
    var binding: ViewBinding? = null
    /**
     * Uses the main looper, so the posted runnables run on the UI thread. Removing them works only
     * through this same handler.
     */
    val handler = Handler(Looper.getMainLooper())
    val checkReadyRunnable: Runnable = CheckReadyRunnable(this, 0)
    val autoAdvance: Runnable = AutoAdvanceRunnable(this)
    val analyticsTracker: CompositeAnalyticsTracker
        get() = AppComponent2.getInstance().analyticsTracker
    /**
     * Lazy, so the first read fixes the value, and a missing argument gives an empty string.
     */
    val issueDate = lazy { arguments?.getString("NEWSPAPER_DATE").orEmpty() }
    val issueSlug = lazy { arguments?.getString("NEWSPAPER_SLUG").orEmpty() }
    val issuePage = lazy { arguments?.getString("NEWSPAPER_PAGE").orEmpty() }
    /**
     * Read from the arguments on each access. A missing list gives no pages, so pageCount is 0.
     */
    val resourceIds: List<String>
        get() = arguments?.getStringArrayList("resource_ids").orEmpty()
    val pageCount: Int
        get() = resourceIds.size

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val readerBinding = ReaderBinding.inflate(inflater, container, false)
        binding = readerBinding
        readerBinding.pager.adapter = PageAdapter()
        return readerBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Each resume posts a fresh check, and a pause before it runs removes it.
        handler.post(checkReadyRunnable)
    }

    override fun onPause() {
        pausePlayback()
        super.onPause()
    }

    override fun onDestroyView() {
        pausePlayback()
        // Dropped after playback stops, so later scrollToPage and currentView calls return early
        // instead of touching a gone view.
        binding = null
        super.onDestroyView()
    }

    /** Moves [delta] pages from the current one. */
    fun scrollToPage(delta: Int) {
        val pager = (binding as? ReaderBinding)?.pager ?: return
        // With 5 pages and current 3, a delta of +4 gives 7, clamped to 4, and a delta of -10
        // gives 0. With no pages the upper bound is forced to 0, because coerceIn throws when its
        // maximum is below its minimum.
        pager.currentItem = (pager.currentItem + delta).coerceIn(0, (pageCount - 1).coerceAtLeast(0))
    }

    fun pausePlayback() {
        handler.removeCallbacks(autoAdvance)
        handler.removeCallbacks(checkReadyRunnable)
    }

    inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /** The page view the pager shows now. */
        val currentView: View?
            get() {
                val pager = (binding as? ReaderBinding)?.pager ?: return null
                // Takes the pager's first child as its list of pages; if that child is not a
                // RecyclerView the result is null.
                val list = pager.getChildAt(0) as? RecyclerView ?: return null
                // Null while the current page has no laid-out holder.
                return list.findViewHolderForAdapterPosition(pager.currentItem)?.itemView
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = TouchImageView(parent.context)
            image.id = R.id.image
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Each page view gets its own listener, holding this screen and that image.
            image.setOnClickListener(PauseRestartClickListener(this@ReaderActivity, image))
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as TouchImageView
            // Clears the picture of the view's last item so it doesn't flash while the new one
            // loads.
            image.setImageDrawable(null)
            // The resource id string is the Glide model, and Glide.with(image) ties the load to
            // that view's lifecycle.
            Glide.with(image).load(resourceIds[position]).into(image)
        }

        override fun getItemCount() = pageCount
    }
}
