/*
 * Shows book search results as a grid. The init block inflates the layout and sets up a grid
 * manager with a span lookup, spacing and padding, and onChanged passes each result's list to the
 * recycler's adapter. Clicks go the other way, from bookSelectionListener into the view model in
 * viewModelRef. The helper, repository and view model are held only weakly, so this view keeps
 * none of them alive.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.widget.FrameLayout
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.BookRepository
import app.decoration.SpacingDecoration
import app.library.actions.OpenBookHelper
import app.publications.helpers.BookClickForwarder
import app.publications.helpers.SearchBooksLoadCallback
import app.publications.helpers.SearchResultsBooksSpanSizeLookup
import app.publications4.SearchViewModel
import app.ui4.Resource
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.adapter.BooksAdapter
import com.evsanor.pressreader.android.view.LoadingStatusView
import java.lang.ref.WeakReference

/**
 * Grid of books found by a search. It observes the book results and passes them to its adapter;
 * a click on a book selects it in the view model.
 */
class SearchResultsBooksView(
    context: Context,
    openBookHelper: OpenBookHelper,
    booksRepository: BookRepository
) : FrameLayout(context), Observer<Resource<List<Book>>> {
    lateinit var itemsRecycler: RecyclerView
    lateinit var loadingStatusView: LoadingStatusView
    val openBookHelperRef: WeakReference<OpenBookHelper>? = WeakReference(openBookHelper)
    val bookRepositoryRef: WeakReference<BookRepository>? = WeakReference(booksRepository)
    /**
     * Starts empty and is never filled by this class. Until a host sets it, or after the view
     * model is collected, clicks select nothing.
     */
    var viewModelRef = WeakReference<SearchViewModel?>(null)
    /** Detaches the observers of the last layout; null when none are attached. */
    var onClear: (() -> Unit)? = null
    val stateKey = "booksTab"
    /**
     * Declared before the init block, so its value is already read when the spacing decoration is
     * added there.
     */
    val itemSpacing: Int = resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
    val bookUiObserver = SearchBooksLoadCallback(this, context)
    val bookSelectionListener: BooksAdapter.BookListener = BookClickForwarder { book ->
        viewModelRef.get()?.selectedBook?.setValue(book)
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.search_results_books_view, this)
        loadingStatusView = view.findViewById(R.id.search_results_books_loading_status_view)
        itemsRecycler = view.findViewById(R.id.search_results_books_items_view)
        val columnCount = resources.getInteger(R.integer.publications_column_count)
        // The column count is a resource value that can vary with screen configuration, and the
        // span lookup is built with that same count.
        itemsRecycler.layoutManager = GridLayoutManager(context, columnCount).apply {
            spanSizeLookup = SearchResultsBooksSpanSizeLookup(this@SearchResultsBooksView, columnCount)
        }
        itemsRecycler.addItemDecoration(SpacingDecoration(itemSpacing))
        // With clipToPadding off, the offsets set below only inset the first and last rows. Items
        // still scroll through the padded area instead of being cut at its edge.
        itemsRecycler.clipToPadding = false
    }

    /**
     * Changes only the top padding and keeps the other three sides. For example, an offset of 120
     * leaves the first row 120 px down until the list scrolls.
     */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }

    /**
     * A result without data empties the grid.
     */
    override fun onChanged(value: Resource<List<Book>>) {
        (itemsRecycler.adapter as? BooksAdapter)?.submitList(value.data ?: emptyList())
    }
}
