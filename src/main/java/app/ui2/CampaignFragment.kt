package app.ui2

import android.os.Bundle
import android.view.View
import app.articledetails.BaseController
import session.registry.Connection

/**
 * Campaign landing screen, opened from a campaign deep link with the campaign "id" in its arguments.
 */
class CampaignFragment(args: Bundle? = null) : BaseController(args) {
    /** The campaign's content connection, disconnected when the campaign is left. */
    var connection: Connection? = null

    /** Shown while the campaign loads. */
    lateinit var progressView: View

    /** The loaded campaign, null until it has loaded. */
    @JvmField var currentData: Any? = null

    val contentView: View
        get() = requireView()

    companion object {
        fun newInstance(args: Bundle?) = CampaignFragment(args)
    }
}
