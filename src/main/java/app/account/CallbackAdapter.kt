/*
 * Adapts one target to RxJava's Consumer and Function, choosing behavior by kind. When consuming,
 * kinds 0 to 6 forward the value to a function target, and other kinds install a
 * CollectionsAdapter in a BookmarkEditDialog. When applying, kinds 0 to 2 forward to the function
 * target and cast its result, and other kinds load an AnalyticsProfile through the
 * ProfileManager's memory cache as an Observable.
 */
package app.account

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsProfile
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileManager
import app.collections.ui.CollectionsAdapter
import dialogs.BookmarkEditDialog

class CallbackAdapter(
    val target: Any, val kind: Int
) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> (target as (Any?) -> Any?).invoke(o)
            1 -> (target as (Any?) -> Any?).invoke(o)
            2 -> (target as (Any?) -> Any?).invoke(o)
            3 -> (target as (Any?) -> Any?).invoke(o)
            4 -> (target as (Any?) -> Any?).invoke(o)
            5 -> (target as (Any?) -> Any?).invoke(o)
            6 -> (target as (Any?) -> Any?).invoke(o)
            else -> {
                val dialog = target as BookmarkEditDialog
                val adapter = o as CollectionsAdapter
                dialog.adapter = adapter
                dialog.bookmarkList.setAdapter(adapter)
                // The dialog shows content only after both its field and its list view hold the
                // adapter.
                dialog.showContent()
            }
        }
    }

    override fun apply(o: Any): Any {
        return when (kind) {
            // This cast throws ClassCastException if the function returns a different type.
            0 -> (target as (Any?) -> Any?).invoke(o) as io.reactivex.SingleSource<*>
            1 -> (target as (Any?) -> Any?).invoke(o) as io.reactivex.SingleSource<*>
            2 -> (target as (Any?) -> Any?).invoke(o) as Service
            else -> (target as ProfileManager).let {
                (o as AnalyticsProfile).let { profile ->
                    it.getProfile(profile.id, profile.version, it.memoryCache).toObservable()
                }
            }
        }
    }
}
