/*
 * Handles an error-dialog click for one of three targets chosen by kind: an AccountsFragment for
 * 0, a CampaignFragment for 1, or an AuthorizationController for any other value.
 */
package accounts

import android.content.DialogInterface
import app.auth.AuthorizationController
import app.ui2.CampaignFragment

class ErrorDialogListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val fragment = target as AccountsFragment
                with(AccountsFragment.Companion) {
                    // OnOkPressed is sent before the finishing check, so it goes out even when the
                    // fragment is finishing; only the dismiss is skipped.
                    fragment.dispatch(ScreenEvent.OnOkPressed)
                    if (!fragment.isFinishing()) {
                        dialog.dismiss()
                    }
                }
            }

            1 -> {
                val campaign = target as CampaignFragment
                dialog.cancel()
                campaign.finish()
            }

            else -> {
                // Any kind other than 0 or 1 lands here.
                val controller = target as AuthorizationController
                dialog.cancel()
                controller.dispose()
            }
        }
    }
}
