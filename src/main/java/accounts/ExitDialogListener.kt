/*
 * Closes an exit dialog by kind: 0 dismisses it only while the AccountsFragment target is not
 * finishing, and any other kind cancels it and finishes the CampaignFragment target.
 */
package accounts

import android.content.DialogInterface
import app.articledetails.BaseController
import app.ui2.CampaignFragment

class ExitDialogListener(private val target: BaseController, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                // Unlike the confirm and settings listeners, kind 0 dispatches no event.
                val fragment = target as AccountsFragment
                with(AccountsFragment.Companion) {
                    if (!fragment.isFinishing()) {
                        dialog.dismiss()
                    }
                }
            }

            else -> {
                val campaign = target as CampaignFragment
                dialog.cancel()
                campaign.finish()
            }
        }
    }
}
