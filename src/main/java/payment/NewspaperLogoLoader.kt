/*
 * Loads the newspaper's thumbnail for an activity at a width converted from the given size,
 * bypassing the cache. The bitmap is handed to the view model's cover live data.
 */
package payment

import android.app.Activity
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import app.render.DimensionUtils
import app.render.LoadIssueThumbnailParams as IssueThumbnailParams

internal class NewspaperLogoLoader(
        private val newspaperInfo: NewspaperInfo?,
        private val viewModel: PaymentViewModel
) : Function2<Activity, Int, Unit> {

    override fun invoke(activity: Activity, defaultSize: Int) {
        IssueThumbnailParams(newspaperInfo).apply {
            width = DimensionUtils.toPixels(defaultSize)
            useCache = false
        }.loadForActivity(activity).into(BitmapTarget(viewModel))
    }
}
