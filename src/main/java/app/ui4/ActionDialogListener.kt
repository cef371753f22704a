/*
 * Dialog click handler whose meaning depends on type. For 0, first must be an OrderHelper and
 * second a Holder<Boolean>, and the click ends the order flow. For any other type, first must be a
 * Context and second an optional CompositeDisposable, and the click gathers logs in the
 * background.
 */
package app.ui4

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import app.logging.LogCollector
import app.logging.LogErrorConsumer
import app.logging.LogResultMapper
import app.logging.LogSuccessConsumer
import app.rx.asyncIo
import com.evsanor.gazette.android.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ActionDialogListener(private val first: Any, private val second: Any?, private val type: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val presenter = first as OrderHelper
                val flag = second as Holder<Boolean>

                // The shared flag makes only the first click act, so repeated taps do not finish
                // the result twice.
                if (!flag.value) {
                    flag.value = true

                    // If the activity is already finishing, only the flag is set, and the dialog
                    // is neither dismissed nor given a result.
                    if (!presenter.activity.isFinishing) {
                        dialog.dismiss()
                        presenter.isLoading = false
                        presenter.finishResult(false)
                    }
                }
            }
            else -> {
                val ctx = first as Context
                val disposables = second as CompositeDisposable?

                Toast.makeText(ctx, ctx.resources.getString(R.string.gathering_logs), Toast.LENGTH_LONG).show()
                // Log collection runs on the IO scheduler, and its mapped result goes to the
                // success or error consumer on the main thread.
                val fileWriteTask = Single.fromCallable(LogCollector).asyncIo()
                    .map(LogResultMapper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                val observer = fileWriteTask.subscribe(LogSuccessConsumer(ctx), LogErrorConsumer(ctx))
                // With a null container the subscription is not tracked and cannot be cancelled
                // from here.
                disposables?.add(observer)
                // The dialog closes right after subscribing, without waiting for the logs to be
                // written.
                dialog.dismiss()
            }
        }
    }
}
