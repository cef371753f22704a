/*
 * A navigation bar button that inflates a given layout into a LinearLayout and tracks an active
 * flag. The flag picks one of two icon resources and tints the icon and title with the active or
 * inactive color. bind sets the id, click action, title, icons and an optional bottom margin. A
 * click on the inner root view first activates the button, then forwards the click to the action.
 * Only the active flag is written to a SavedState parcel and restored through setActive; the title
 * and icons must come from bind again.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.navigation.NavigationBarController
import com.evsanor.gazette.android.R
import display.DisplayUtils

open class NavigationBarButton(context: Context, attrs: AttributeSet?, layoutResId: Int = R.layout.navigation_bar_button) : LinearLayout(context, attrs) {

    var buttonName: NavigationBarController.ButtonName? = null
        private set
    var mapper: NavigationBarController.LabelProvider? = null
    private val title: TextView
    private val icon: ImageView
    private val rootView: View
    /**
     * Both icon ids hold UNSET (0) until bind or setImageResource supplies real resources.
     */
    private var inactiveIconResId: Int = UNSET;
    private var activeIconResId: Int = UNSET;
    private var active: Boolean = false
    val isActive: Boolean get() = active
    var action: OnClickListener? = null

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(layoutResId, this, true)
        rootView = findViewById<View>(R.id.root_view)
        icon = findViewById<View>(com.comscore.R.id.icon) as ImageView
        title = findViewById<View>(com.comscore.R.id.title) as TextView
        findViewById<View>(R.id.badge)
        // activates the button on click and forwards the click to the action
        rootView.setOnClickListener { view ->
            if (!active)
            {
                // A click on a button that is already active skips setActive but still calls the
                // action. Nothing in this class deactivates a button on click, so callers must
                // call setActive(false) themselves.
                setActive(true)
            }
            action?.onClick(view)
        }
        // The outer view takes on the layout params that were inflated for the inner root.
        layoutParams = rootView.layoutParams
    }

    /**
     * Shows the inactive icon without changing the active flag or the tint, so a button that was
     * active keeps its active colors until setActive is called.
     */
    open fun bind(viewId: Int,
                  buttonName: NavigationBarController.ButtonName?,
                  titleResId: Int,
                  inactiveIconResId: Int,
                  activeIconResId: Int,
                  withBottomMargin: Boolean,
                  listener: OnClickListener?,
                  mapper: NavigationBarController.LabelProvider
    ) {
        id = viewId
        action = listener
        setTitle(titleResId)
        this.buttonName = buttonName
        this.mapper = mapper
        this.inactiveIconResId = inactiveIconResId
        this.activeIconResId = activeIconResId
        icon.setImageResource(inactiveIconResId)

        if (withBottomMargin) {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The margin is 8 dp on tablets and 4 dp otherwise, converted to pixels. For example,
            // a phone with density 2.0 gets 8 px.
            lp.bottomMargin = ((if (DisplayUtils.isTablet()) 8 else 4) * DisplayUtils.density).toInt()
            lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            rootView.layoutParams = lp
            // One params object is shared by the inner root and this view.
            layoutParams = lp
        }
    }

    /**
     * Marked final so subclasses keep this state format, which onRestoreInstanceState depends on.
     */
    final override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        // Make sure you pass any superclass state to the constructor!
        val ss = SavedState(superState)
        ss.active = active

        return ss
    }

    final override fun onRestoreInstanceState(state: Parcelable) {
        // The cast assumes the state was produced by onSaveInstanceState above. The super state
        // must be restored before the active flag is reapplied.
        val savedState: SavedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        setActive(savedState.active)
    }

    fun setActive(active: Boolean) {
        // Both colors are looked up again on every call.
        val color = ResourcesCompat.getColor(context.resources, R.color.navigation_bar_button_active, null)
        val color_inactive = ResourcesCompat.getColor(context.resources, R.color.navigation_bar_button_inactive, null)

        icon.setImageResource(if (active) activeIconResId else inactiveIconResId)
        icon.setColorFilter(if (active) color else color_inactive)

        title.setTextColor(if (active) color else color_inactive)

        this.active = active
    }

    override fun setEnabled(enabled: Boolean) {
        // A disabled button is drawn at half opacity.
        alpha = if (enabled) 1f else 0.5f
        super.setEnabled(enabled)
    }

    fun setImageResource(inactiveIconResId: Int, activeIconResId: Int) {
        this.inactiveIconResId = inactiveIconResId
        this.activeIconResId = activeIconResId
        icon.setImageResource(inactiveIconResId)
    }

    fun setTitle(titleResId: Int) {
        // A zero title id leaves the current title text unchanged.
        if (titleResId != UNSET) {
            title.setText(titleResId)
        }
    }

    /**
     * Using for storing active state of this button.
     * What about title and icon, they should be calced using initialization params
     */
    class SavedState : BaseSavedState {
        /**
         * Stored in the parcel as a single int, 1 for true and 0 for false.
         */
        var active: Boolean = false

        constructor(superState: Parcelable?) : super(superState) {}
        /**
         * Reads fields in the same order writeToParcel writes them: the super state first, then
         * the flag.
         */
        private constructor(`in`: Parcel) : super(`in`) {
            active = `in`.readInt() != 0
        }

        constructor(value: Parcel, loader: ClassLoader?) : super(value, loader) {
            active = value.readInt() != 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (active) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                // The class-loader variant that the framework prefers when it has a loader to
                // pass.
                override fun createFromParcel(value: Parcel, loader: ClassLoader): SavedState {
                    return SavedState(value, loader)
                }

                override fun createFromParcel(value: Parcel): SavedState {
                    return SavedState(value)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        /**
         * Zero is never a valid resource id, so it serves as the "not set" marker.
         */
        private const val UNSET = 0
    }
}
