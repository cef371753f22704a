/*
 * Inflates the layout whose resource id comes from the "layoutId" argument. When that layout holds
 * the powered-by label, both logos and the gradient background, the label is scaled to 90% on
 * compact screens and a VerticalCenterAligner over the gradient and logos is registered as a
 * pre-draw listener.
 */
package app.mylibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articledetails.BaseController
import display.DisplayUtils
import com.evsanor.gazette.android.R

class LayoutFragment : BaseController() {
    companion object {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId = args.getInt("layoutId")
        val rootView = inflater.inflate(layoutId, container, false)
        val poweredBy = rootView.findViewById<View?>(R.id.powered_by_pressreader)
        val logo = rootView.findViewById<View?>(R.id.logo)
        val logo2 = rootView.findViewById<View?>(R.id.logo2)
        val gradient = rootView.findViewById<View?>(R.id.gradient_background)

        // If any of the four views is missing, the inflated layout is returned without scaling or
        // alignment.
        if (poweredBy != null && logo != null && logo2 != null && gradient != null) {
            if (DisplayUtils.isCompactScreen()) {
                poweredBy.scaleX = 0.9f
                poweredBy.scaleY = 0.9f
            }
            rootView.viewTreeObserver.addOnPreDrawListener(VerticalCenterAligner(gradient, logo, logo2))
        }
        return rootView
    }
}
