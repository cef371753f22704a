package app.home2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import display.DisplayUtils

/**
 * Moves the home list down by the height of the fixed top banner once the ad reports its size.
 */
class TopBannerListener(private val view: View) : (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        view.findViewById<RecyclerView>(R.id.recycler_view)?.let {
            it.setPaddingRelative(it.paddingStart, (height * DisplayUtils.density).toInt(), it.paddingEnd, it.paddingBottom)
        }
    }
}
