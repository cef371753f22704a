/*
 * Caches the views of one menu row. Every view except title is nullable because a row layout may
 * lack it.
 */
package app.menu

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.gazette.android.R

class MenuItemViewHolder(view: View) {
    @JvmField val image : ImageView? = view.findViewById(com.appsflyer.R.id.image)
    @JvmField val title : TextView = view.findViewById(com.comscore.R.id.title)
    @JvmField val count : TextView? = view.findViewById(R.id.count)
    @JvmField val imageRight : ImageView? = view.findViewById(R.id.imageRight)
    @JvmField val imageRightParent : View? = view.findViewById(R.id.imageRightParent)

    init {
        // Count and the right-image container start hidden, so code that needs them must make them
        // visible for each row.
        count?.visibility = View.GONE
        imageRightParent?.visibility = View.GONE
    }
}
