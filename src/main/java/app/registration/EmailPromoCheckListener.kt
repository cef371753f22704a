/*
 * Copies the new checked value onto both the promo and news-digest boxes, so one toggle sets both
 * to the same state.
 */
package app.registration

import android.widget.CompoundButton
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView

class EmailPromoCheckListener(private val view: CreateAccountView) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(p0: CompoundButton, p1: Boolean) {
        view.run {
            userEmailPromo.isChecked = p1
            userEmailNewsDigest.isChecked = p1
        }
    }
}
