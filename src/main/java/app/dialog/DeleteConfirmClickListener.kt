package app.dialog

import adapters.ChainFunction
import adapters.ItemMapFunction
import adapters.ResultMapFunction
import android.content.DialogInterface
import app.calendar.DeleteFinishedHandler
import app.calendar.ItemsDeletedHandler
import app.calendar.MyLibraryViewModel
import com.evsanor.pressreader.android.core.analytics.customprofiles.FunctionMapper
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap
import mylibrary.DeleteItemFunction
import mylibrary.DeleteResultMapper
import io.reactivex.Observable

class DeleteConfirmClickListener(
    val model: MyLibraryViewModel
) : DialogInterface.OnClickListener {

    /**
     * Deletes the selected items after confirmation and reports completion to the model.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        val repository = model.repository
        // Locked items are skipped, so only unlocked selections are deleted.
        val deletable = model.selectedItems.filter { !it.isLocked }
        val deleted = Observable.fromIterable(deletable).concatMap(ItemMapFunction(DeleteItemFunction(repository), 1)).toList()
        val mapped = SingleMap(deleted, ResultMapFunction(DeleteResultMapper.instance, 1))
        val single = SingleFlatMap(mapped, ChainFunction(ItemsDeletedHandler(model), 2))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(FunctionMapper(DeleteFinishedHandler(model), 1), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
        single.subscribe(observer)
        // The observer is kept in the model's disposables so the pending deletion is disposed with
        // the model.
        model.disposables.add(observer)
    }
}
