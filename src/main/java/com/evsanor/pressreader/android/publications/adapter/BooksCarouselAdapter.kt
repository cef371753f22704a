/*
 * Builds the same cells as BooksAdapter, reusing its layout and BookViewHolder. Its rows, though,
 * are HubItem.SingleBook wrappers whose book supplies the title, the cover and the click. Clicks
 * go to BookClickListener.onBookClicked. Every bind also reports its position, with a count of
 * one, through onItemRangeShown.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.books.BookRepository
import app.library.actions.OpenBookHelper
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.disposables.CompositeDisposable

/**
 * Horizontal carousel of book covers of a fixed cell size in the search results; a click on a cover
 * goes to the listener, and every cover bound is reported as shown.
 */
class BooksCarouselAdapter(
    val cellSize: Point,
    val listener: BookClickListener,
    val subscription: CompositeDisposable,
    val openBookHelper: OpenBookHelper,
    val bookRepository: BookRepository?
) : ListAdapter<HubItem.SingleBook, BooksAdapter.BookViewHolder>(DIFF_CALLBACK) {

    interface BookClickListener {
        fun onBookClicked(book: Book)

        fun onItemRangeShown(start: Int, count: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BooksAdapter.BookViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.books_adapter_item, parent, false)
        view.layoutParams = view.layoutParams.apply { width = cellSize.x }
        view.findViewById<android.view.View>(R.id.book_cover).layoutParams.height = cellSize.y
        return BooksAdapter.BookViewHolder(view)
    }

    override fun onBindViewHolder(holder: BooksAdapter.BookViewHolder, position: Int) {
        val book = getItem(position).book
        holder.titleView.text = book.title
        // With no previewUrl, any Glide load on the view is cleared, so a recycled cell does not
        // keep the previous book's cover.
        val url = book.previewUrl
        if (url != null) {
            Glide.with(holder.coverView).load(url).into(holder.coverView)
        } else {
            Glide.with(holder.coverView).clear(holder.coverView)
        }
        holder.itemView.setOnClickListener { listener.onBookClicked(book) }
        // This runs on every bind, not once per book. Scrolling back over a cover, or a rebind
        // after a content change, reports the same position again.
        listener.onItemRangeShown(position, 1)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItem.SingleBook>() {
            // Items match on the wrapped book's id. Contents compare the whole SingleBook with
            // equals.
            override fun areItemsTheSame(oldItem: HubItem.SingleBook, newItem: HubItem.SingleBook) = oldItem.book.id == newItem.book.id

            override fun areContentsTheSame(oldItem: HubItem.SingleBook, newItem: HubItem.SingleBook) = oldItem == newItem
        }
    }
}
