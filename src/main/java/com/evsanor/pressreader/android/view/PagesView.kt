package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.BitmapConsumer
import app.library2.LibraryItem
import app.pages.PagesLoader
import app.reader.BitmapMergeCallable
import app.reader.PageSelectionListener
import display.DisplayUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** A strip listing an issue's page thumbnails, some of them selected, that can bring one page into view. */
open class PagesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    @JvmField var selectionListener: OnPagesSelectedListener? = null
    @JvmField var isLoaded = false
    @JvmField val disposables = CompositeDisposable()
    @JvmField val pageLoader = PagesLoader(this)

    /** The 1-based numbers of the selected pages; the set given is the one toggled by taps. */
    var selectedPages: MutableSet<Int>? = null
        set(value) {
            field = value
            (adapter as? SelectionAdapter)?.let { it.selectedPages = value ?: HashSet(); it.notifyDataSetChanged() }
        }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setListener(listener: OnPagesSelectedListener?) {
        selectionListener = listener
    }

    /** Starts loading the issue's pages; isLoaded keeps a view from loading twice. */
    fun loadIssue(issueId: String) {
        isLoaded = true
        pageLoader.load(issueId)
    }

    fun showPage(index: Int) = scrollToPosition(index)

    /** One page of the issue: the library item whose pages file holds it, and its number. */
    class Page(@JvmField val document: LibraryItem, @JvmField val number: Int)

    interface OnPagesSelectedListener {
        fun onPagesSelected(pages: Set<Int>)
    }

    /** Shows each page as a checkable thumbnail rendered off the main thread; a tap toggles its number in selectedPages. */
    inner class SelectionAdapter(@JvmField val pages: List<Page>) : Adapter<ViewHolder>() {
        @JvmField val owner = this@PagesView
        @JvmField var selectedPages: MutableSet<Int> = owner.selectedPages ?: HashSet()
        private val loads = HashMap<ViewHolder, Disposable>()

        override fun getItemCount() = pages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val page = SelectableViewPage(parent.context)
            page.layoutParams = LayoutParams((90 * DisplayUtils.density).toInt(), (120 * DisplayUtils.density).toInt())
            return object : ViewHolder(page) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val view = holder.itemView as SelectableViewPage
            val page = pages[position]
            view.setImageBitmap(null)
            view.setChecked(page.number in selectedPages)
            view.setOnClickListener(PageSelectionListener(this, page.number, view))
            loads.remove(holder)?.let { disposables.remove(it) }
            val load = Single.fromCallable(BitmapMergeCallable(page, page.number)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(BitmapConsumer(view, 4)) {}
            loads[holder] = load
            disposables.add(load)
        }

        override fun onViewRecycled(holder: ViewHolder) {
            loads.remove(holder)?.let { disposables.remove(it) }
            super.onViewRecycled(holder)
        }
    }
}
