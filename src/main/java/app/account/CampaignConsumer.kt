package app.account

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.model.Campaign
import app.campaign.CampaignEvents
import app.campaignproviders.CampaignProviders
import app.ui2.CampaignFragment
import app.campaignui.CampaignRunnable
import app.campaignui.CloseClickListener
import app.campaignui.HotspotsClickListener
import app.campaignui.LogoConsumer
import app.common.UpdateConsumer
import app.di2.AppComponent2
import com.evsanor.gazette.android.R
import rx.android.AndroidSchedulers2
import rx.functions.Consumer2

/**
 * Kinds 0 to 4 pass the value to a function. Any other kind treats arg as a CampaignFragment and t
 * as the Campaign to show.
 */
class CampaignConsumer(val arg: Any, val kind: Int) : Consumer2<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> (arg as Function1<Any?, Any?>)(t)
            1 -> (arg as Function1<Any?, Any?>)(t)
            2 -> (arg as Function1<Any?, Any?>)(t)
            3 -> (arg as Function1<Any?, Any?>)(t)
            4 -> (arg as Function1<Any?, Any?>)(t)
        else -> (arg as CampaignFragment).also { fragment ->
            val campaign = t as Campaign
            fragment.campaign = campaign
            val type = campaign.source.type
            // An unknown source type leaves the provider null; the fragment then hides progress,
            // shows a connection error and closes.
            val provider = if (CampaignProviders.factories.containsKey(type)) {
                CampaignProviders.factories[type]!!.create()
            } else {
                null
            }
            fragment.provider = provider
            if (provider != null) {
                fragment.contentView.post(CampaignRunnable(fragment, 0))
            } else {
                fragment.progressView.visibility = View.GONE
                Toast.makeText(fragment.activity, R.string.error_connection, Toast.LENGTH_SHORT).show()
                fragment.close()
            }
            // The event subscription is made even after close() in the no-provider case.
            fragment.disposables.add(CampaignEvents.observe().observeOn(AndroidSchedulers2.mainThread())
                    .subscribe(UpdateConsumer(fragment, 0)))
            val current = fragment.campaign
            // Opaque background colour, black when the campaign has none
            var backgroundColor = -0x1000000
            if (!TextUtils.isEmpty(current.backgroundColor)) {
                // OR-ing in the alpha bits forces full opacity, so a colour string with
                // transparency still draws opaque.
                backgroundColor = -0x1000000 or Color.parseColor(current.backgroundColor)
            }
            fragment.contentView.setBackgroundColor(backgroundColor)
            // Fades from transparent to the background colour
            fragment.gradientView.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(0xffffff and backgroundColor, backgroundColor))
            if (TextUtils.isEmpty(current.logo)) {
                fragment.logoView.visibility = View.GONE
            } else {
                fragment.logoView.visibility = View.VISIBLE
                fragment.disposables.add(CampaignEvents.observe().observeOn(AndroidSchedulers2.mainThread())
                        .subscribe(LogoConsumer(fragment, current)))
            }
            fragment.titleView.setTextColor(current.textColor)
            fragment.subtitleView.setTextColor(current.textColor)
            fragment.descriptionView.setTextColor(current.textColor)
            fragment.titleView.text = current.title
            if (!TextUtils.isEmpty(current.subtitle)) {
                fragment.subtitleView.text = current.subtitle
            } else {
                fragment.subtitleView.visibility = View.GONE
            }
            // Only status 40 shows the badge.
            fragment.badgeView.visibility = if (current.status == 40) View.VISIBLE else View.GONE
            fragment.badgeView.setBackgroundColor(if (TextUtils.isEmpty(current.badgeColor))
                fragment.resources.getColor(R.color.pressreader_main_green) else Color.parseColor(current.badgeColor))
            // The all-issues-claimed dialog appears when status is not 40 or no issues remain, and
            // only while attached to an activity.
            if (fragment.activity != null && (current.status != 40 || current.remainingIssues == 0)) {
                val builder = AlertDialog.Builder(fragment.activity!!)
                builder.setTitle(R.string.campaign_all_issues_claimed)
                builder.setMessage(R.string.campaign_all_issues_claimed_description)
                builder.setPositiveButton(R.string.close, CloseClickListener(fragment, 0))
                // The hotspots button is added only when hotspots are enabled in the
                // configuration.
                if (AppComponent2.get().getConfiguration().hotspots.enabled) {
                    builder.setNegativeButton(R.string.hotspots, HotspotsClickListener(fragment, 0))
                }
                builder.show()
            }
        }
        }
    }
}
