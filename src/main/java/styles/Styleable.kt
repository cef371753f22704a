package styles

import com.evsanor.gazette.android.R

/** Attribute arrays of the app's views, read with obtainStyledAttributes. */
object Styleable {
    /** LoadingStatusView: index 0 the auto hide flag, index 1 the status text. */
    @JvmField
    val LoadingStatusView = intArrayOf(R.attr.need_change_visibility, R.attr.text)
}
