package extensions

import android.view.View

/** Takes the view out of the layout. */
fun View.hide() {
    visibility = View.GONE
}

/** Puts the view back into the layout. */
fun View.show() {
    visibility = View.VISIBLE
}

/** The inflater of this context. */
fun android.content.Context.getLayoutInflater(): android.view.LayoutInflater = android.view.LayoutInflater.from(this)
