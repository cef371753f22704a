/*
 * When the positive button is pressed, the selected unlocked items are deleted one at a time
 * through the model's delete use case, and then the items are reloaded and applied back to the
 * view model. The reactive chain runs like this: the filtered items are deleted one by one, the
 * results are collected into a list, the list is mapped by ListConsumer, the flat-map runs
 * ReloadItemsFunction, and ApplyItemsFunction handles the success value. The observer is added to
 * the model's subscriptions.
 */
package app.dialog

import android.content.DialogInterface
import app.calendar.ApplyItemsFunction
import app.calendar.ReloadItemsFunction
import app.calendar.MyLibraryViewModel
import com.evsanor.pressreader.android.core.analytics.customprofiles.FunctionMapper
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap
import app.mylibrary.sync.ItemsSyncFunction
import app.mylibrary.sync.ListConsumer
import io.reactivex.Observable

class DeleteConfirmClickListener(
    val model: MyLibraryViewModel
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // The dialog is dismissed first, so it closes before the deletion work is set up.
        di.dismiss()
        val repository = model.deleteMyLibraryItemsUseCase
        // Locked items are skipped. If every selected item is locked, toList emits an empty list,
        // so the reload and apply steps still run.
        val deletable = model.selectedItems.filter { !it.isLocked }
        // concatMapSingle waits for each item's Single to finish before it starts the next one, so
        // deletions run one at a time in selection order.
        val deleted = Observable.fromIterable(deletable).concatMapSingle { ItemsSyncFunction(repository)(it) as io.reactivex.Single<*> }.toList()
        val mapped = SingleMap(deleted, FunctionMapper(ListConsumer, 1))
        // The chain subscribes on the io scheduler and delivers results on the main thread, so
        // ApplyItemsFunction runs on the UI thread.
        val single = SingleFlatMap(mapped, FunctionMapper(ReloadItemsFunction(model), 2))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(FunctionMapper(ApplyItemsFunction(model), 1), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
        single.subscribe(observer)
        // The observer is kept in the model's subscriptions, so the model holds it rather than
        // this short-lived listener.
        model.subscriptions.add(observer)
    }
}
