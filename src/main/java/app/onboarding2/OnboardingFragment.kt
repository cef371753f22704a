/*
 * Builds the onboarding intro or upgrade banner and routes each way of leaving it through
 * finishWithResult. The layout is assembled with LayoutBuilder according to MODE_KEY in args. The
 * choose button uses SwitchClickListener with action 1, and the maybe-later button uses
 * FragmentClickListener with action 0, which finishes with RESULT_NONE. A back press, or an OK
 * result delivered from another controller, also funnels into finishWithResult, which hands the
 * code to the target controller.
 */
package app.onboarding2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.account.SwitchClickListener
import app.articledetails.ActivityResultListener
import app.articledetails.BaseController
import app.di2.AppComponent2
import app.reader.LayoutBuilder
import androidx.core.content.ContextCompat
import display.DisplayUtils
import com.evsanor.gazette.android.R

class OnboardingFragment(bundle: Bundle?) : BaseController(bundle), ActivityResultListener {
    companion object {
        /**
         * Because RESULT_NONE equals RESULT_CANCELED, skipping and cancelling look the same to the
         * target controller.
         */
        const val RESULT_NONE = Activity.RESULT_CANCELED
    }
    
    interface OnboardingCallback {
        fun onFinished()
    }

    var callback: OnboardingCallback? = null

    override fun onActivityResult(
        fragment: BaseController,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Only RESULT_OK closes onboarding, and the view is hidden first. Other codes return false
        // and are left unhandled here.
        if (resultCode == Activity.RESULT_OK) {
            view?.alpha = 0f
            return finishWithResult(resultCode)
        }
        return false
    }

    override fun handleBack(): Boolean {
        // Back always closes with RESULT_NONE and reports the press as consumed, whatever the
        // target returned.
        finishWithResult(RESULT_NONE)
        return true
    }

    fun finishWithResult(resultCode: Int): Boolean {
        val result = finishWithTargetController(resultCode)
        // A target that consumes the result leaves this controller in place, so it closes here.
        if (result) routerFragment?.removeFragment(this)
        if (resultCode == RESULT_NONE) {
            activityAsBase
        }
        return result
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val layoutBuilder = LayoutBuilder(context)

        // A missing mode defaults to MODE_INTRO. Any value other than MODE_UPGRADE gets the intro
        // title and a screen-view event.
        val type = args.getString("MODE_KEY", "MODE_INTRO")

        val title = if (type == "MODE_UPGRADE") {
            R.string.onboarding_open_banner_title
        } else {
            context.resources.getString(R.string.onboarding_intro_title)
        }
        // The intro text's format placeholder is filled with the app name.
        val message = context.resources.getString(R.string.onboarding_intro_text).format(context.resources.getString(R.string.app_name))
        val textColor = ContextCompat.getColor(context, R.color.colorOnSecondary)

        layoutBuilder.apply {
            // Margins are given in dp and converted to whole pixels with the display density; for
            // example, 20 dp at density 2 gives 40 px.
            addIcon(R.drawable.onboarding_intro_image, topMargin = (20 * DisplayUtils.density).toInt(), color = textColor)

            addTitle(title, bottomMargin = (12 * DisplayUtils.density).toInt(), color = textColor)
            addText(message, bottomMargin = (18 * DisplayUtils.density).toInt(), color = textColor)

            addButton(R.string.onboarding_intro_choose, bottomMargin = (2 * DisplayUtils.density).toInt(), listener = SwitchClickListener(this@OnboardingFragment, 1), id = R.id.btn_onboarding_intro_choose)
            addMaybeLaterButton(FragmentClickListener(this@OnboardingFragment, 0), R.id.btn_maybe_later)
        }

        layoutBuilder.container.apply {
            gravity = Gravity.CENTER_VERTICAL
            background = ContextCompat.getDrawable(context, R.drawable.banner_bg)
        }

        if (type != "MODE_UPGRADE") {
            activity?.let {
                AppComponent2.getInstance().analyticsTracker.trackScreenView(it)
            }
        }

        return layoutBuilder.container.apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
