/*
 * The owner decides the role: as a menu index listener it is a HomeFeedFragment whose progress
 * dialog is hidden and recycler view rebuilt; as an Rx BiFunction it is a two-argument function
 * receiving both values.
 */
package app.bundles

import app.menu.MenuItem2
import io.reactivex.functions.BiFunction
import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import homefeed.HomeFeedFragment

internal class FlowDialogCallback(private val owner: Any): BiFunction<Any, Any, Any>, MenuItem2.IndexListener {

    override fun onSelected(i: Int) {
        val it = owner as HomeFeedFragment
        val defaultIndex = com.evsanor.pressreader.android.flow.base.FlowFragment.DEFAULT_INDEX
        it.hideProgressDialog()
        it.setupRecyclerView()
    }

    override fun apply(a: Any, b: Any): Any {
        return (owner as Function2<Any, Any, Resource<List<Bundle>>>).invoke(a, b)
    }
}
