/*
 * Turns a switch toggle into a SetNewsDigest action carrying the new checked state.
 */
package app.account

import android.widget.CompoundButton

class CheckedChangeListener(val fragment: AccountDetailsFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        with(fragment) {
            dispatch(AccountAction.SetNewsDigest(isChecked))
        }
    }
}
