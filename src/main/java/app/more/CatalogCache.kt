package app.more

import android.view.View

/** Click listener of the placeholder avatar of a signed-out user: the click is taken and does nothing. */
class CatalogCache private constructor() : View.OnClickListener {
    override fun onClick(v: View?) {}

    companion object {
        @JvmField
        val INSTANCE = CatalogCache()
    }
}
