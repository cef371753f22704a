package payment

import android.app.Activity
import android.graphics.Bitmap
import app.api.ImageUrlProvider
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Loads the first page of the issue (info holds its cid and date) at the width the screen measured
 * into the payment screen's cover.
 */
class CoverThumbnailCallback(private val info: NewspaperInfo, private val viewModel: PaymentViewModel) : (Activity, Int) -> Unit {
    override fun invoke(activity: Activity, width: Int) {
        val service = viewModel.issueResponse.service ?: return
        val cid = info.title ?: return
        val date = info.date?.let { "&date=" + SimpleDateFormat("yyyyMMdd", Locale.US).format(it) } ?: ""
        ImageUrlProvider.getThumbnailUrls(service)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ base ->
                if (!activity.isFinishing) {
                    Glide.with(activity).asBitmap().load("$base?cid=$cid&page=1$date&width=$width").into(BitmapTarget(viewModel))
                }
            }, { timber.log.Timber.e(it) })
    }
}
