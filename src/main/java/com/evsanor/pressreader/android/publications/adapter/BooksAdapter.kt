/*
 * Books sit in a ListAdapter and are matched by id. onCreateViewHolder inflates the item layout
 * and forces the cell width and cover height from cellSize, so every cell has the same size
 * whatever the layout declares. onBindViewHolder sets the title, loads or clears the cover with
 * Glide, and sends clicks to BookListener.onBookClick. BooksCarouselAdapter reuses BookViewHolder.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.books.BookRepository
import app.library.actions.OpenBookHelper
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

/**
 * Grid of book covers of a fixed cell size; a click on a cover goes to the listener.
 */
class BooksAdapter(
    val cellSize: Point,
    val booksView: View,
    val listener: BookListener,
    val openBookHelper: OpenBookHelper,
    val bookRepository: BookRepository?
) : ListAdapter<Book, BooksAdapter.BookViewHolder>(DIFF_CALLBACK) {

    interface BookListener {
        fun onBookClick(book: Book)

        fun onRangeChanged(startPosition: Int, itemCount: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.books_adapter_item, parent, false)
        // Setting layoutParams again after changing the width makes the view take the new width.
        // The cover's height is changed in place before the view is attached, so it holds at first
        // layout.
        view.layoutParams = view.layoutParams.apply { width = cellSize.x }
        view.findViewById<View>(R.id.book_cover).layoutParams.height = cellSize.y
        return BookViewHolder(view)
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        val book = getItem(position)
        holder.titleView.text = book.title
        // A book without a cover image shows an empty cell rather than the previous cover.
        val url = book.previewUrl
        if (url != null) {
            Glide.with(holder.coverView).load(url).into(holder.coverView)
        } else {
            Glide.with(holder.coverView).clear(holder.coverView)
        }
        // A fresh click listener is set on each bind, so a recycled cell reports the book now
        // bound to it, not the one it showed before.
        holder.itemView.setOnClickListener { listener.onBookClick(book) }
    }

    class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.book_cover)
        val titleView: TextView = itemView.findViewById(R.id.book_title)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Book>() {
            // Equal ids mean the same cell. Contents use equals, so only a book that changed is
            // rebound.
            override fun areItemsTheSame(oldItem: Book, newItem: Book) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Book, newItem: Book) = oldItem == newItem
        }
    }
}
