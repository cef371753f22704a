package app.home2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import display.DisplayUtils

/**
 * Keeps the end of the home list clear of the bottom banner once the ad reports its size.
 */
class BottomBannerListener(private val view: View) : (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        view.findViewById<RecyclerView>(R.id.recycler_view)?.let {
            it.setPaddingRelative(it.paddingStart, it.paddingTop, it.paddingEnd, (height * DisplayUtils.density).toInt())
        }
    }
}
