package com.evsanor.pressreader.android.publications.adapter

import androidx.lifecycle.Observer
import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

/**
 * Adds or removes the Books page as books search results arrive; only a successful result
 * changes the pages.
 */
class BooksResultCallback(private val adapter: SearchPagerAdapter) : Observer<Resource<List<Book>>> {
    override fun onChanged(result: Resource<List<Book>>) {
        if (result is Resource.SuccessResource<*>) {
            SearchPagerAdapter.updateSection(adapter, result.data, SearchPagerAdapter.SearchSection.Books)
        }
    }
}
