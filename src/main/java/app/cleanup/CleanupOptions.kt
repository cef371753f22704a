package app.cleanup

import app.di2.AppComponent2
import com.evsanor.gazette.android.R

/**
 * The auto-cleanup choices: "never" first, then one row per number of days kept.
 */
class CleanupOptions {
    val values = intArrayOf(3, 7, 14, 30, 60)

    val labels: Array<String>
        get() {
            val context = AppComponent2.getInstance().appContext
            return (listOf(context.getString(R.string.cleanup_never)) + values.map { context.getString(R.string.keep_back_issues, it) }).toTypedArray()
        }
}
