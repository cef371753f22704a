package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.articledetails.BaseDialogBindingFragment
import app.articledetails.BaseDialogFragment
import app.component.AppComponent
import app.component.ComponentRegistry
import app.ui.EmailConsentViewModel.ConsentOption
import com.evsanor.pressreader.android.databinding.EmailConsentBinding
import kotlinx.coroutines.launch

/**
 * Asks a newly signed-in user which e-mails to receive. Each switch updates the account through
 * the view model, which turns it back when the update fails; closing refreshes the screen that
 * opened it.
 */
class EmailConsentFragment : BaseDialogBindingFragment<EmailConsentBinding>() {

    /** A screen that is told when the consent screen closes. */
    interface Refreshable {
        fun refresh()
    }

    lateinit var viewModelProvider: ViewModelProvider.Factory

    val viewModel: EmailConsentViewModel by viewModels { viewModelProvider }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = ComponentRegistry.ComponentHolder.component as AppComponent
        viewModelProvider = component.bookProvider.get() as ViewModelProvider.Factory
    }

    fun setParentDialog(parent: BaseDialogFragment) = linkTargetFragment(parent)

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> EmailConsentBinding =
        EmailConsentBinding::inflate

    override fun bindView(binding: EmailConsentBinding) {
        bindSwitch(binding.emailConsentNews, ConsentOption.NEWS, viewModel.newsEnabled)
        bindSwitch(binding.emailConsentPromo, ConsentOption.PROMO, viewModel.promoEnabled)
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed update comes back as the value the switch must return to.
            viewModel.optionFlow.collect { (option, enabled) ->
                val switch = if (option == ConsentOption.NEWS) binding.emailConsentNews else binding.emailConsentPromo
                switch.isChecked = enabled
            }
        }
        binding.emailConsentContinue.setOnClickListener {
            val parent = findTargetFragment() as? Refreshable
            finish()
            parent?.refresh()
        }
    }

    private fun bindSwitch(switch: SwitchCompat, option: ConsentOption, enabled: Boolean) {
        switch.isChecked = enabled
        switch.setOnCheckedChangeListener { view, checked ->
            // Only the user's own taps are sent; a revert from the view model is not.
            if (view.isPressed) viewModel.onOptionSelected(option, checked)
        }
    }
}
