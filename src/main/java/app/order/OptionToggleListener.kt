/*
 * Forwards user changes of the supplements switch to the fragment as an include-supplements
 * action. Changes made while the fragment is updating its UI are ignored, so values set during a
 * refresh are not sent back as actions.
 */
package app.order

import android.widget.CompoundButton
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment
import com.evsanor.pressreader.android.ui.ViewAction

internal class OptionToggleListener(private val fragment: PublicationDetailsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        if (!fragment.updatingUi) {
            fragment.dispatch(ViewAction.OnSetIncludeSupplements(isChecked))
        }
    }
}
