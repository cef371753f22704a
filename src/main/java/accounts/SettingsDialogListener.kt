/*
 * Handles the click that leads to system settings: kind 0 dismisses the dialog on a non-finishing
 * AccountsFragment and dispatches OnSettingsOpened, while any other kind opens wireless settings
 * from the CampaignFragment's activity.
 */
package accounts

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import app.articledetails.BaseController
import app.ui2.CampaignFragment

class SettingsDialogListener(private val target: BaseController, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val fragment = target as AccountsFragment
                with(AccountsFragment.Companion) {
                    if (!fragment.isFinishing()) {
                        dialog.dismiss()
                        // Dismiss comes before dispatch, and nothing is sent while the fragment is
                        // finishing.
                        fragment.dispatch(ScreenEvent.OnSettingsOpened)
                    }
                }
            }

            else -> {
                val campaign = target as CampaignFragment
                // This branch leaves the dialog open, and activity!! throws NullPointerException
                // when the fragment has no activity.
                campaign.activity!!.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        }
    }
}
