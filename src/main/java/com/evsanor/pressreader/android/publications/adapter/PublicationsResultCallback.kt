package com.evsanor.pressreader.android.publications.adapter

import androidx.lifecycle.Observer
import app.ui4.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

/**
 * Adds or removes the Publications page as publications search results arrive; only a successful result
 * changes the pages.
 */
class PublicationsResultCallback(private val adapter: SearchPagerAdapter) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        if (result is Resource.SuccessResource<*>) {
            SearchPagerAdapter.updateSection(adapter, (result.data as PublicationsSearchResult?)?.newspapers?.data, SearchPagerAdapter.SearchSection.Publications)
        }
    }
}
