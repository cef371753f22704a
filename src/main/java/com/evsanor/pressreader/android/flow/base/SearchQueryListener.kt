/*
 * A search query listener that returns true for every submitted query and does nothing else with
 * it.
 */
package com.evsanor.pressreader.android.flow.base

import com.evsanor.pressreader.android.search.SearchView

class SearchQueryListener : SearchView.QueryListener() {
    override fun onQueryTextSubmitted(query: String): Boolean = true
}
