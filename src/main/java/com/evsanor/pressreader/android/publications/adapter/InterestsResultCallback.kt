package com.evsanor.pressreader.android.publications.adapter

import androidx.lifecycle.Observer
import app.publication.Interest
import app.ui4.Resource

/**
 * Adds or removes the Interests page as interests search results arrive; only a successful result
 * changes the pages.
 */
class InterestsResultCallback(private val adapter: SearchPagerAdapter) : Observer<Resource<List<Interest>>> {
    override fun onChanged(result: Resource<List<Interest>>) {
        if (result is Resource.SuccessResource<*>) {
            SearchPagerAdapter.updateSection(adapter, result.data, SearchPagerAdapter.SearchSection.Interests)
        }
    }
}
