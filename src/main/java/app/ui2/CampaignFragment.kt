package app.ui2

import android.os.Bundle
import app.articledetails.BaseController

/**
 * Campaign landing screen, opened from a campaign deep link with the campaign "id" in its arguments.
 */
class CampaignFragment(args: Bundle? = null) : BaseController(args) {
    companion object {
        fun newInstance(args: Bundle?) = CampaignFragment(args)
    }
}
