/*
 * Serves two unrelated callbacks from one host object. As a menu index listener it treats the host
 * as a FlowFragment, opening an options dialog and then dismissing the fragment's current dialog.
 * As a BiFunction it treats the host as a CreatePageSetContextView.
 */
package app.flow.listeners

import dialogs.OptionsDialog
import io.reactivex.functions.BiFunction
import app.menu.PopupMenuItem
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.view.CreatePageSetContextView
import java.util.HashMap

class CreatePageSetCallback(val host: Any?) : PopupMenuItem.IndexListener, BiFunction {

    override fun onSelected(i: Int) {
        val flowFragment = host as FlowFragment
        val dialog = OptionsDialog(flowFragment.requireContext())
        dialog.show()
        flowFragment.currentDialog().dismiss()
    }

    /**
     * addParams fills the given map with the JSON element's data, and the same map instance is
     * returned, or null if null came in.
     */
    override fun apply(a: Any?, a2: Any?): Any? {
        val map = a as HashMap<String, Any?>?
        CreatePageSetContextView.addParams(host as CreatePageSetContextView, map, a2 as JsonElement?)
        return map
    }
}
