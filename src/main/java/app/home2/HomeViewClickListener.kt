package app.home2

import android.view.View
import publications.home.PublicationsHomeAdapter

/**
 * A tap on the hub's publications opens the publication picker to edit them.
 */
class HomeViewClickListener(private val fragment: HomeFragment) : PublicationsHomeAdapter.ViewClickListener {
    override fun onViewClick(view: View) {
        fragment.openPublicationPicker(true)
    }
}
