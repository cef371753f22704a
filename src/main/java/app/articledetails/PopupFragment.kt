/*
 * Hosts a child router fragment inside a focusable popup window anchored under this fragment's own
 * view. onCreateView inflates the wrapper layout and finds the router container. onViewCreated
 * takes the router's first child as the content fragment, or puts a kept content fragment back
 * into an empty router, then builds the window and shows it. onDestroyView dismisses and drops the
 * window, so each new view gets a fresh window. Permission results, activity results and
 * topBaseFragment all pass through to the content fragment.
 */
package app.articledetails

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.FragmentContainerView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import display.DisplayUtils

class PopupFragment : BaseController() {

    var popupWindow: PopupWindow? = null
    private lateinit var popupContent: View

    internal lateinit var routerContainer: FragmentContainerView
    internal lateinit var childRouterFragment: RouterFragment

    private var contentFragment: BaseController? = null

    /**
     * Tablet popup size in pixels, carried through onSaveInstanceState and onCreateView; 0 means
     * no size was stored, and the window then falls back to WRAP_CONTENT.
     */
    private var popupWidth: Int = 0
    private var popupHeight: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (savedInstanceState != null) popupWidth = savedInstanceState.getInt("popupWidth")
        if (savedInstanceState != null) popupHeight = savedInstanceState.getInt("popupHeight")

        val popupLayout = FrameLayout(requireContext())
        popupLayout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupLayout.setBackgroundColor(Color.TRANSPARENT)

        popupContent = inflater.inflate(R.layout.popup_wrapper_layout, container, false)
        routerContainer = popupContent.findViewById(R.id.popup_fragment_container)

        return popupContent
    }

    override fun onDestroyView() {
        // The listener is cleared before dismiss so that this teardown does not reach the
        // DismissListener set in onViewCreated. Nulling the field makes the next onViewCreated
        // build a new window.
        popupWindow?.setOnDismissListener(null)
        popupWindow?.dismiss()
        popupWindow = null
        contentFragment?.routerFragment?.removeBackStackListener(backStackCallbacks)
        hideKeyboard(view?.windowToken)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        contentFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("popupWidth", popupWidth)
        outState.putInt("popupHeight", popupHeight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty click listener makes the container clickable, so touches on it are consumed
        // instead of passing to views behind it.
        routerContainer.setOnClickListener { }
        with(routerContainer.getFragment<RouterFragment>()) {
            childRouterFragment = this
            // A router that already holds fragments, as after a restore, supplies the content
            // fragment. An empty router is reset to the content fragment this instance kept from
            // an earlier view, if there is one.
            if (getFragmentCount() > 0) {
                contentFragment = childFragments[0] as BaseController
            } else {
                contentFragment?.let(this::resetToFragment)
            }
        }

        contentFragment?.routerFragment?.addBackStackListener(backStackCallbacks)

        // Create the popup window only once
        if (popupWindow == null) {
            val context = popupContent.context
            popupWindow = PopupWindow(context)

            popupWindow = AnchoredPopupWindow(this, context).also { window ->
                window.contentView = popupContent
                window.width = if (isTabletLayout()) popupWidth.takeIf { it != 0 } ?: ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                // On tablets a saved width or height of 0 falls back to WRAP_CONTENT; phones
                // always fill the screen.
                window.height = if (isTabletLayout()) popupHeight.takeIf { it != 0 } ?: ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                // Focusable lets the popup take key input, and the transparent background leaves
                // only the inflated wrapper visible.
                window.isFocusable = true
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        // The listener is set again on every view creation because onDestroyView removes it.
        popupWindow?.setOnDismissListener(DismissListener(this))

        // The window, created above when needed, is anchored to the new view.
        popupWindow?.showAsDropDown(view)
    }

    fun isTabletLayout(): Boolean {
        return DisplayUtils.isTablet()
    }

    override val topBaseFragment: BaseController? get() = contentFragment

    private val backStackCallbacks = object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
       contentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
