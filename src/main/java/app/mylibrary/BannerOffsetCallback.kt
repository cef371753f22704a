/*
 * A two-int callback that ignores its first argument. It sets the list's top inset to the second
 * argument times DisplayUtils.scale, for example 10 at scale 2.0 gives 20, and clears the banner
 * holder's top inset.
 */
package app.mylibrary

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import display.DisplayUtils
import app.views.applyInset

class BannerOffsetCallback(private val recyclerView: RecyclerView, private val bannerHolder: FrameLayout) : (Int, Int) -> Unit {
    public override fun invoke(t: Int, u: Int) {
        recyclerView.applyInset(top = (u * DisplayUtils.scale).toInt())
        bannerHolder.applyInset(top = 0)
    }
}
