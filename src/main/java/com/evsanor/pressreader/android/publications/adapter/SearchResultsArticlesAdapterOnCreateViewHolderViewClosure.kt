/*
 * A publications section view used as the newspapers carousel's item view; it uses the nested
 * carousel layout and builds its PublicationsAdapter from the base URL, page size, layout choice,
 * subscription and filter mode.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.graphics.Point
import app.hub.PublicationsAdapter
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class SearchResultsArticlesAdapterOnCreateViewHolderViewClosure(context: Context)
    : PublicationsSectionView(context, null) {

    override fun createRequest(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.FilterMode
    ): PublicationsAdapter {
        return PublicationsAdapter(baseUrl, pageSize, useLinearLayout(), subscription, mode)
    }

    override val layoutId: Int
        get() = R.layout.publications_viewpager2_nested_carousel_view
}
