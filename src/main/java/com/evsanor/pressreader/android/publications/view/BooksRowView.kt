/*
 * Horizontal row of book covers that gets its own dependencies from the app component. Each
 * constructor calls initViews, which fetches the open-book helper and repository, sets the
 * horizontal layout, padding and spacing, and attaches a scroll listener built around this view.
 * bind replaces the adapter and restores a scroll state, which recyclerState can capture again.
 * onRowScrolled and firstLoadPending form a one-shot near-end signal.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.BookRepository
import com.evsanor.gazette.android.R
import app.decoration.SpacingDecoration
import app.di2.AppComponent3
import app.di2.ComponentAccess
import app.extensions2.getRemainingItemCount
import app.publications.helpers.BookClickForwarder
import app.publications.helpers.BooksRowScrollListener
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.adapter.BooksAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import app.library.actions.OpenBookHelper
import tracking.RowTracker

class BooksRowView : RecyclerView {
    lateinit var openBookHelper: OpenBookHelper
    lateinit var booksRepository: BookRepository

    var idObject: Any? = null
    var booksRowListener: BooksRowListener? = null

    val rowTracker = RowTracker()
    private var firstLoadPending = true

    interface BooksRowListener {
        fun onRowShown()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Notifies the listener once, the first time fewer than five items remain.
     */
    fun onRowScrolled(recyclerView: RecyclerView) {
        val remaining = recyclerView.getRemainingItemCount()
        // Negative counts are ignored. For example, remaining 3 on the first pass clears the flag
        // and notifies the listener, and later passes at 2 or 0 do nothing. The flag is never
        // reset, not even by bind.
        if (remaining in 0 until 5 && firstLoadPending) {
            firstLoadPending = false
            booksRowListener?.onRowShown()
        }
    }

    fun initViews() {
        // The cast throws ClassCastException if the holder's component is not an AppComponent3.
        val component = ComponentAccess.ComponentHolder.component as AppComponent3
        openBookHelper = component.newSession()
        booksRepository = component.sessionProvider.get()

        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        with(resources) {
            val horPadding = getDimensionPixelOffset(R.dimen.books_edge_padding)
            val spacing = getDimensionPixelOffset(R.dimen.books_cell_spacing)
            setPadding(horPadding, 0, horPadding, 0)
            clipToPadding = false
            addItemDecoration(SpacingDecoration(spacing))
        }
        addOnScrollListener(BooksRowScrollListener(this))
    }

    /** Shows the row's books as covers of [thumbnailSize] and restores the row's scroll state. */
    fun bind(thumbnailSize: Point, items: List<HubItem>, standout: Boolean, onBookClick: (Book) -> Unit, rowState: Parcelable?) {
        // A new adapter is built on every bind, so earlier items and adapter state are dropped.
        adapter = BooksAdapter(thumbnailSize, this, BookClickForwarder(onBookClick), openBookHelper, booksRepository).apply {
            // Only SingleBook items survive. For example, [SingleBook, Filter, SingleBook] submits
            // two books.
            submitList(items.mapNotNull { (it as? HubItem.SingleBook)?.book })
        }
        // This runs after the adapter is set, so the restored position applies to the new list.
        layoutManager?.onRestoreInstanceState(rowState)
    }

    /**
     * Returns null when no layout manager is attached. Otherwise the state can be passed back as
     * rowState in a later bind.
     */
    val recyclerState: Parcelable?
        get() {
            val manager: RecyclerView.LayoutManager? = layoutManager
            return manager?.onSaveInstanceState()
        }
}
