package app.ui2

import android.os.Bundle
import android.view.View
import app.articledetails.BaseController
import app.di2.AppComponent2
import app.model.Campaign
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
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

    /** The controller's subscriptions, released with the view. */
    val disposables: CompositeDisposable get() = subscription

    /**
     * Loads the campaign of the "id" argument from the current service (gifts/campaigns/ID/, beside
     * the campaign's allocategift request) into currentData.
     */
    fun loadData() {
        val service = AppComponent2.getInstance().getServiceManager().currentService ?: return
        val id = arguments?.getString("id") ?: return
        disposables.add(ApiRequest(service, "gifts/campaigns/$id/").get()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ currentData = Campaign(it.asJsonObject) }, { logging.Logger.error(it) }))
    }

    companion object {
        fun newInstance(args: Bundle?) = CampaignFragment(args)
    }
}
