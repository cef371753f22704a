/*
 * Runs on the UI thread from completeRegistration's fallback branch. It hides the progress dialog.
 * On success it shows an account-created alert whose OK button and cancel both lead to
 * navigateToMainRouter; on failure it calls the fragment's finish().
 */
package app.registration3

import androidx.appcompat.app.AlertDialog
import app.di2.AppComponent2
import com.evsanor.gazette.android.R

internal class ShowResultRunnable(
    val fragment: RegistrationFragment,
    val created: Boolean
) : Runnable {

    override fun run() {
        fragment.hideProgressDialog()
        if (created) {
            val builder = AlertDialog.Builder(
                fragment.requireActivity(),
                R.style.Theme_Pressreader_Info_Dialog_Alert
            )

            val accountCreated = AppComponent2
                .getInstance()
                .appContext
                .getString(R.string.account_created)

            builder.setMessage(accountCreated)
            // Cancelable, so a back press reaches DismissOnCancelListener instead of the OK
            // button's listener.
            builder.setCancelable(true)

            builder.setOnCancelListener(DismissOnCancelListener(fragment))
            builder.setPositiveButton(
                fragment.getString(R.string.btn_ok),
                CompleteOnClickListener(fragment)
            )

            builder.show()
        } else {
            fragment.finish()
        }
    }

}
