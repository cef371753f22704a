/*
 * Builds the auto-translate settings screen. bindView reads stored preferences to set two
 * checkboxes and attaches listener classes that write changes back. It then adds one row to
 * optionsContainer for each saved language pair. A row's delete icon opens a confirmation dialog,
 * and its positive button removes both the pair and that row. The view model factory is assigned
 * in onAttach, so viewModel must not be read before the fragment is attached.
 */
package app.autotranslate.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.article.LanguagePair
import app.bookmarks.ModeClickListener
import app.settings.di.SettingsComponent
import app.settings.di.SettingsComponentImpl
import app.ui4.DismissListener
import app.articledetails.BaseBindingFragment
import app.text.TextStyler
import app.translation.AutoTranslationDeleteListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.databinding.FragmentAutoTranslateSettingsBinding
import com.evsanor.pressreader.android.settings.ui.view.AutoTranslationPairSettingsView
import java.util.Locale

class AutoTranslateSettingsFragment : BaseBindingFragment<FragmentAutoTranslateSettingsBinding>() {

    /**
     * Read once on first use; with no arguments or no such key it is false.
     */
    private val translationOpen: Boolean by lazy {
        arguments?.getBoolean(TRANSLATION_OPEN) ?: false
    }

    /**
     * As a lateinit property, reading viewModel before onAttach assigns this throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    val viewModel: AutoTranslateSettingsViewModel by viewModels { viewModelProvider }

    override fun bindView(binding: FragmentAutoTranslateSettingsBinding) {
        binding.root.fitsSystemWindows = translationOpen
        val isAutoTranslateInSettings = viewModel.autoTranslationRepository.isAutoTranslationInSettings()
        // The checked state is set before the listener is attached, so restoring it does not write
        // the preference back or toggle the controls.
        binding.autoTranslateCheckBox.isChecked = isAutoTranslateInSettings
        binding.autoTranslateCheckBox.setOnCheckedChangeListener(AutoTranslateCheckedListener(this@AutoTranslateSettingsFragment))
        // Defaults to true when the preference was never written, so the prompt starts checked.
        binding.autoTranslatePromptCheckBox.isChecked = viewModel.autoTranslationRepository.userSettings.statePrefs.getBoolean("can_offer_auto_translation", true)
        binding.autoTranslatePromptCheckBox.setOnCheckedChangeListener(OfferTranslationCheckedListener(this@AutoTranslateSettingsFragment))
        // Mirrors AutoTranslateCheckedListener: the prompt controls stay disabled while
        // auto-translate is off.
        if (!isAutoTranslateInSettings) {
            with(binding) {
                autoTranslatePromptTextView.isEnabled = false
                autoTranslatePromptCheckBox.isEnabled = false
            }
        }

        binding.disclaimerTextView.setOnClickListener(ModeClickListener(this@AutoTranslateSettingsFragment, 2))
        viewModel.autoTranslationRepository.userSettings.getAutoTranslationPairs().forEach { languagePair ->
            val footerLayout = binding.optionsContainer
            // footerLayout and view are captured per iteration, so a confirmed delete removes
            // exactly this pair's row.
            val ctx = requireContext()
            val view = AutoTranslationPairSettingsView(ctx)
            view.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            // Receives the pair from the row's delete listener and shows a confirmation dialog;
            // only the positive button deletes, and the negative button just dismisses.
            val l : (LanguagePair) -> Unit = {
                languagePair ->
                val from = Locale(languagePair.from).displayName
                val to = Locale(languagePair.to).displayName
                AlertDialog.Builder(requireContext(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setTitle(R.string.pref_auto_translate_delete_alert_title)
                    .setMessage(TextStyler.style(requireContext(), getString(R.string.pref_auto_translate_from_to_option, from, to)))
                    .setPositiveButton(getString(R.string.pref_auto_translate_delete_alert_positive_button),
                         DeletePairClickListener(this@AutoTranslateSettingsFragment, to, from, languagePair, footerLayout, view))
                    .setNegativeButton(getString(R.string.pref_auto_translate_delete_alert_negative_button),
                        DismissListener.DISMISS_ALT)
                    .create().show()
            }
            // Locale(code).displayName turns a language code into a name in the device locale, for
            // example "fr" becomes "French" on an English device.
            val from = Locale(languagePair.from).displayName
            val to = Locale(languagePair.to).displayName
            view.pairTextView
                .text = TextStyler.style(view.context, view.context.getString(R.string.pref_auto_translate_from_to_option, from, to))
            view.deleteImageView.setOnClickListener(AutoTranslationDeleteListener(l, languagePair))
            // Rows are appended in the order getAutoTranslationPairs returns them.
            binding.optionsContainer.addView(view)
        }

        // The toolbar is shown only when the "translation_open" argument is true, and its back
        // arrow defers to the activity's back handling.
        if (translationOpen) {
            binding.toolbar.visibility = View.VISIBLE
            binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast to SettingsComponentImpl throws ClassCastException if the singleton is any
        // other implementation.
        viewModelProvider = (SettingsComponent.getInstance() as SettingsComponentImpl).viewModelFactoryProvider.get()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentAutoTranslateSettingsBinding =
        FragmentAutoTranslateSettingsBinding::inflate

    companion object {
        /**
         * Argument key read by translationOpen.
         */
        private const val TRANSLATION_OPEN = "translation_open"
        /** The choice last made in the fragment's list dialog. */
        @JvmField var selectedIndex = 0
    }
}
