package app.ui.display

import android.view.View

/** Prepares the shared dialog toolbar's views for a screen that shows them. */
object DisplayBox {
    fun setupTitle(title: View?) {
        title?.visibility = View.VISIBLE
    }

    fun setupBackButton(back: View) {
        back.visibility = View.VISIBLE
    }
}
