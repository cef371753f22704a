package app.rxui

import android.app.Activity
import android.app.ProgressDialog
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Shows an indeterminate progress dialog over the activity while the Single runs. Without an
 * activity the Single passes through unchanged.
 */
class ProgressTransformer<T>(private val activity: Activity?) : SingleTransformer<T, T> {

    override fun apply(upstream: Single<T>): SingleSource<T> {
        val activity = activity ?: return upstream
        var dialog: ProgressDialog? = null
        return upstream
            .doOnSubscribe { dialog = ProgressDialog.show(activity, null, null, true) }
            .doFinally { dialog?.dismiss() }
    }
}
