/*
 * Dialog fragment that confirms a purchase in one of three layouts, chosen by an integer argument.
 * onCreate must supply the view model factory before the state is touched. bindView copies the
 * arguments into the shared NewspaperState and fills the views. The cover loader and the issue
 * opener read that same state, and the two buttons hand clicks to listeners that receive this
 * fragment.
 */
package payment

import app.listeners.IdleTimeoutActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.articledetails.BaseDialogBindingFragment
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.databinding.PremiumConfirmationBinding
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.newspaperview.ActionClickListener
import app.ui4.IssuePeriod
import app.di2.ComponentImpl
import app.di2.ServiceInitializer
import display.DisplayUtils
import app.extensions2.getEnumOrNull
import app.library.actions.NewspaperOpener
import app.render.LoadIssueThumbnailParams as IssueThumbnailParams
import app.ui.NavigationClickListener

class PremiumConfirmationFragment : BaseDialogBindingFragment<PremiumConfirmationBinding>() {

    companion object {

        /**
         * Private argument key; when it is missing, no warning text is set.
         */
        private const val KEY_SHOW_CANCELATION_WARNING = "SHOW_CANCELATION_WARNING"
        const val KEY_PREMIUM_CONFIRMATION_TYPE = "PremiumConfirmationFragmentType"

        /**
         * Values for KEY_PREMIUM_CONFIRMATION_TYPE that select the layout branch in bindView.
         */
        internal const val PREMIUM_TYPE = 0
        internal const val CANCEL_HOME_DELIVERY = 1
        internal const val ALL_OR_CUMULATIVE_ISSUE = 2

    }

    /**
     * Created on first access through viewModelProvider, so reading it before that factory is
     * assigned throws for the uninitialized lateinit.
     */
    val viewModel : NewspaperState by viewModels(factoryProducer = {
        viewModelProvider
        })

    /**
     * Assigned in onCreate, and only when the global component exists.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    override fun bindView(binding: PremiumConfirmationBinding) {
        with(binding) {
        val newspaperDetails = arguments?.getParcelable<NewspaperInfo>("NEWSPAPER_INFO")
        val config: IssuePeriod? = arguments?.getEnumOrNull("ISSUE_SCHEDULE_KEY")
        // Defaults to true both when the key is absent and when there are no arguments.
        val showDownloadButton = arguments?.getBoolean("SKIP_DOWNLOAD", true) ?: true
        val showCancelationWarning = arguments?.getBoolean(KEY_SHOW_CANCELATION_WARNING, false) ?: false
        viewModel.newspaperInfo = newspaperDetails
        viewModel.config = config
        viewModel.skipDownload = showDownloadButton
        viewModel.showCancelationWarning = showCancelationWarning
        // A missing type falls back to PREMIUM_TYPE. With no arguments at all, the value is null,
        // no branch runs and the views keep their layout defaults.
        when (arguments?.getInt(KEY_PREMIUM_CONFIRMATION_TYPE, PREMIUM_TYPE)) {
            PREMIUM_TYPE -> {
                ivOrder.setImageResource(R.drawable.premium_confirmation_logo)
                ivOrder.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.premium_confirmation_logo_color_filter)
                )
                // The dp size becomes pixels, so a density of 3.0 gives a 378 by 447 logo.
                ivOrder.layoutParams.width = (126 * DisplayUtils.density).toInt()
                ivOrder.layoutParams.height = (149 * DisplayUtils.density).toInt()
                tvTitle.setText(R.string.premium_confirmation_premium)
                tvSubtitle.setText(R.string.premium_confirmation_premium_subtitle)
                if (viewModel.showCancelationWarning)
                    tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
            }
            CANCEL_HOME_DELIVERY -> {
                loadCoverImage()
                tvTitle.setText(R.string.premium_confirmation_issue_subscription)
                // The subtitle is set only when a schedule was passed; its text comes from the
                // period's own string form.
                viewModel.config?.let { config ->
                    tvSubtitle.text = getString(
                        R.string.premium_confirmation_subscribing_subtitle_format,
                        config.toString(requireContext())
                    )
                }
                if (viewModel.showCancelationWarning)
                    tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
            }
            // Single issues get no subtitle and no warning.
            ALL_OR_CUMULATIVE_ISSUE -> {
                loadCoverImage()
                tvTitle.setText(R.string.premium_confirmation_single_issue)
            }
        }

        // Without newspaper details, the button reads continue and the not-now button is
        // INVISIBLE, so it keeps its space in the layout.
        when (!viewModel.hasNewspaperDetails()) {
            true -> {
                btnAction.setText(R.string.premium_confirmation_continue)
                tvNotNowButton.visibility = View.INVISIBLE
            }
            else -> {
                btnAction.setText(R.string.menu_issue_open)
                tvNotNowButton.visibility = View.VISIBLE
            }
        }

        btnAction.setOnClickListener(NavigationClickListener(this@PremiumConfirmationFragment, 2))
        tvNotNowButton.setOnClickListener(ActionClickListener(this@PremiumConfirmationFragment, 1))
    }
    }

    /**
     * Requests the issue cover through the thumbnail params and delivers it to CoverImageTarget,
     * which also lifts the card.
     */
    fun loadCoverImage() {
        // With no details, the order image keeps whatever the layout gave it.
        if (!viewModel.hasNewspaperDetails()) return
        viewModel.newspaperInfo.run {
            // A fresh info is built from only the title and date, using null-safe access because
            // the property's type is nullable.
            NewspaperInfo.create(this?.title, this?.date)
        }.let { newspaperInfo ->
            IssueThumbnailParams(newspaperInfo).apply {
                // 164 dp; the params turn it into pixels.
                width = 164
            }.load(binding.cvImageContainer).let { request ->
                request.into(CoverImageTarget(binding))
            }
        }

    }

    /**
     * Opens the issue, or downloads it when download is true, for the info stored in bindView.
     */
    fun openIssue(activity: IdleTimeoutActivity, download: Boolean) {
        // Returns silently when bindView stored no newspaper info.
        val issueInfo = viewModel.newspaperInfo ?: return
        // Supplements are excluded unless the argument is present and true.
        val includeSupplemets = arguments?.getBoolean("INCLUDE_SUPPLEMENTS")?: false
        NewspaperOpener.openOrDownload(activity, issueInfo, includeSupplemets, download)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ServiceInitializer.initializer
        // Without the global component, the factory stays unassigned, and any later access to
        // viewModel fails.
        if (component != null) {
            viewModelProvider = (component as ComponentImpl).viewModelFactoryProvider.get()
        }
    }

    /**
     * The base dialog class uses this to inflate the binding passed to bindView.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PremiumConfirmationBinding =
        PremiumConfirmationBinding::inflate
}
