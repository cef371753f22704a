package app.dialog

import adapters.ChainFunction
import adapters.ItemMapFunction
import adapters.ResultMapFunction
import android.content.DialogInterface
import app.calendar.DeleteFinishedHandler
import app.calendar.ItemsDeletedHandler
import app.calendar.MyLibraryViewModel
import com.evsanor.pressreader.android.core.analytics.customprofiles.FunctionMapper
import ju.m
import ju.s_2
import mylibrary.DeleteItemFunction
import mylibrary.DeleteResultMapper
import wt.o_2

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
        val deleted = o_2.l(deletable).f(ItemMapFunction(DeleteItemFunction(repository), 1)).u()
        val mapped = s_2(deleted, ResultMapFunction(DeleteResultMapper.instance, 1))
        val single = m(mapped, ChainFunction(ItemsDeletedHandler(model), 2))
                .t(xt.a_2.a())
                .C(su.a_2.c)
        val observer = du.g_2(FunctionMapper(DeleteFinishedHandler(model), 1), bu.a_2.e)
        single.c(observer)
        // The observer is kept in the model's disposables so the pending deletion is disposed with
        // the model.
        model.disposables.b(observer)
    }
}
