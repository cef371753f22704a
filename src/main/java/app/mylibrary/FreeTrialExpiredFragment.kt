/*
 * Builds a full-screen, vertically centered free trial screen whose content depends on the
 * IS_FREE_TRIAL_EXPIRED argument, which counts as true when it is missing. When expired, the
 * screen offers subscribe and maybe-later buttons. Otherwise it offers a continue button and
 * rewrites the title and caption using the DAYS_LEFT_ON_FREE_TRIAL count. onAttach sends a
 * different analytics call in each case, and the back key closes the screen through
 * finishWithTargetController.
 */
package app.mylibrary

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.bookmarks.TranslateClickListener
import app.articledetails.BaseController
import app.dialogs.ViewClickListener
import app.di2.AppComponent2
import app.reader.LayoutBuilder
import display.DisplayUtils
import com.evsanor.gazette.android.R

class FreeTrialExpiredFragment(args: Bundle) : BaseController(args) {

    var argsHolder: FreeTrialActions? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This reads the same flag the layout uses, so the analytics call always matches the case
        // that is shown.
        if (isFreeTrialExpired()) {
            activity?.let { AppComponent2.getInstance().analyticsTracker.trackDownloadStart(it) }
        } else {
            activity?.let { AppComponent2.getInstance().analyticsTracker.onActivityResumed(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        val context = requireContext()
        val builder = LayoutBuilder(context)
        val buttonTitle = if (isFreeTrialExpired()) R.string.pressreader_7day_trial_2018_list_subscribe else R.string.onboarding_continue
        // Sizes are dp amounts multiplied by DisplayUtils.density; at density 3.0, 20 becomes 60
        // pixels.
        builder.addIcon(R.drawable.free_trial_present, (20 * DisplayUtils.density).toInt(), 0)
        // The title and caption get ids so the non-expired branch below can find them and replace
        // their text.
        builder.addTitle(R.string.free_trial_expired_title, 0, (12 * DisplayUtils.density).toInt(), id = R.id.free_trial_title)
        val density = DisplayUtils.density
        // The caption gets a 50 dp margin on each side, which is 150 pixels at density 3.0.
        val horizontalMargin = (50 * density).toInt()
        builder.addText(R.string.free_trial_expired_caption, 0, (24 * density).toInt(), leftMargin = horizontalMargin, rightMargin = horizontalMargin, idText = R.id.free_trial_caption)
        builder.addButton(buttonTitle, 0, (2 * DisplayUtils.density).toInt(), ViewClickListener(this, 2), id = R.id.btn_yes)
        if (isFreeTrialExpired()) {
            // Only the expired screen has a second button; the continue case shows a single
            // button.
            builder.addMaybeLaterButton(TranslateClickListener(this, 1), id = R.id.btn_no)
        }
        val view = builder.container
        view.gravity = android.view.Gravity.CENTER_VERTICAL
        val bgColor = ContextCompat.getColor(context, R.color.colorSecondary)
        view.background = ColorDrawable(bgColor)
        // This overwrites the default title and caption set above. Bundle.getLong returns 0 when
        // DAYS_LEFT_ON_FREE_TRIAL is absent, so the texts would then show 0.
        if (!isFreeTrialExpired()) {
            view.findViewById<TextView>(R.id.free_trial_title).text = context.resources.getString(R.string.free_trial_complimentary_access_title, args.getLong("DAYS_LEFT_ON_FREE_TRIAL"))
            view.findViewById<TextView>(R.id.free_trial_caption).text = context.resources.getString(R.string.free_trial_complimentary_access_caption, args.getLong("DAYS_LEFT_ON_FREE_TRIAL"))
        }
        // MATCH_PARENT on both axes makes the screen fill its FrameLayout parent.
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    fun isFreeTrialExpired(): Boolean {
        return args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)
    }

    override fun handleBack(): Boolean {
        // Returning true reports that the back press was handled here.
        finishWithTargetController(DEFAULT_FLAG)
        return true
    }

    /**
     * This is the type of argsHolder, with one callback for each of the three outcomes: continue,
     * subscribe and close.
     */
    interface FreeTrialActions {

        fun onContinue()
        fun onSubscribe()
        fun onClose()
    }

    companion object {

        @JvmField
        val DEFAULT_FLAG = 0
    }
}
