/*
 * Each switch change dispatches SetPromotional with the new checked state to the account fragment.
 */
package app.account

import android.widget.CompoundButton

class ToggleListener(@JvmField val owner: AccountDetailsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) = owner.dispatch(AccountAction.SetPromotional(isChecked))
}
