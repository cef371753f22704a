/*
 * Shows the loading status for search results and supplies its own layout through getLayoutId,
 * while the three constructors pass attributes and style straight to the base view.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet

import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class SearchResultsAllStatusView : LoadingStatusView {
    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getLayoutId(): Int = R.layout.search_results_all_status_view
}
