/*
 * Stores the received masthead info on the issue, then loads either the white or the colour
 * masthead image at the given size. The white flag picks which one, and the loader's Single is
 * returned.
 */
package app.order

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import io.reactivex.Single

internal class MastheadImageIdLambda(private val issue: Issue, private val white: Boolean, private val newSize: Int) :
    Function1<MastheadInfo, Single<String>> {
    override fun invoke(mastheadInfo: MastheadInfo): Single<String> {
        issue.masthead = mastheadInfo
        return MastheadInfo.MastheadImageLoader.loadImage(
            if (white) mastheadInfo.whiteImageId else mastheadInfo.colorImageId,
            newSize
        )
    }
}
