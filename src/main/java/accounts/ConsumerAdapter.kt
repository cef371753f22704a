/*
 * Adapts an RxJava Consumer to behaviour chosen by kind. Kinds 0 to 2 call target as a
 * one-argument lambda, and any other kind fills a CollectionPickerDialog.
 */
package accounts

import dialogs.CollectionPickerDialog
import io.reactivex.functions.Consumer

class ConsumerAdapter(private val target: Any, private val kind: Int) :
    Consumer<Any?> {
    override fun accept(p1: Any?) {
        when (kind) {
            0, 1, 2 -> (target as (Any?) -> Unit)(p1)
            else -> {
                val dialog = target as CollectionPickerDialog
                val list = p1 as List<*>
                val adapter = dialog.adapter
                // Only the selectable collections replace the adapter's data, and this happens
                // before the refresh and showContent.
                adapter.setCollections(dialog.filterSelectable(list as List<com.evsanor.pressreader.android.reading.nativeflow.model.Collection>))
                adapter.notifyDataSetChanged()
                dialog.showContent()
            }
        }
    }
}
