/*
 * Runs after the list toolbar has laid out. It reads the start-section spacing dimension as a
 * pixel offset and applies it as the list view's top offset.
 */
package app.publications3

import android.view.View
import com.evsanor.gazette.android.R

internal class TopOffsetAction(private final val fragment: PublicationsListFragment) :
    Any(), Function1<View, Unit> {
    public override operator fun invoke(it: View) {
        val topOffset = it.getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        val listView = fragment.listView
        // No offset is applied when listView is null, as it is after onDestroyView.
        if (listView != null) {
            listView.setTopOffset(topOffset)
        }
    }
}
