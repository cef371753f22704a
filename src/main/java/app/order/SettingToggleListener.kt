/*
 * Forwards user changes of the subscription switch to the fragment as a set-subscription action.
 * Changes made while the fragment is updating its UI are ignored, so refresh values are not sent
 * back as actions.
 */
package app.order

import android.widget.CompoundButton
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment
import com.evsanor.pressreader.android.ui.ViewAction

internal class SettingToggleListener(val fragment: PublicationDetailsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        if (!fragment.updatingUi) {
            fragment.dispatch(ViewAction.OnSetSubscription(isChecked))
        }
    }
}
