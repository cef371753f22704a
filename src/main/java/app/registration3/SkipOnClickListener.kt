/*
 * Skipping counts as a successful completion but asks for no email-consent navigation.
 */
package app.registration3

import android.view.View

internal class SkipOnClickListener(
    val fragment: RegistrationFragment
): View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.completeRegistration(true, false)
    }

}
