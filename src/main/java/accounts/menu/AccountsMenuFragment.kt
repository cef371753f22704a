/*
 * Shows account items in a RecyclerView and passes taps and view-model effects to a host two
 * fragment levels up. onAttach builds the view-model factory and the adapter before any view
 * exists. bindView then points the adapter's three delegates back at this fragment, attaches the
 * adapter, starts two collectors and requests accounts. ServicesLoaded states replace the
 * adapter's list, and AuthEvent effects become host callbacks.
 */
package accounts.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import app.accounts.ui.AccountActionDelegate
import app.accounts.ui.AccountServiceDelegate
import app.accounts.ui.AccountsAdapter
import app.accounts.ui.PremiumBannerDelegate
import app.articledetails.BaseBindingFragment
import app.component.AppComponent
import app.component.ComponentRegistry
import app.equality.AccountItemPm
import app.ui.binding2.RecyclerListBinding
import com.evsanor.pressreader.android.core.Service
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AccountsMenuFragment : BaseBindingFragment<RecyclerListBinding>(),
    AccountsAdapter.AccountListener {

    /**
     * Set in onAttach. The viewModels delegate reads it lazily, so viewModel must not be accessed
     * before onAttach runs.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory

    private val viewModel by viewModels<AccountsMenuViewModel> { viewModelProvider }

    /**
     * Copied into the view model's trialChecked on each loadAccounts call.
     */
    private var pendingSelection: Boolean = false

    private lateinit var accountsMenuAdapter: AccountsAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelProvider = (ComponentRegistry.ComponentHolder.get() as AppComponent).bookProvider.get() as ViewModelProvider.Factory
        // Created once per attach, so it outlives individual views. bindView reattaches it to each
        // new RecyclerView, and onDestroyView detaches it.
        accountsMenuAdapter = AccountsAdapter(
            PremiumBannerDelegate(),
            AccountActionDelegate(),
            AccountServiceDelegate()
        )
    }

    override fun bindView(binding: RecyclerListBinding) {
        with(binding) {
        accountsMenuAdapter.apply {
            // All three delegates report to this fragment, which implements AccountListener.
            premiumBannerDelegate.listener = this@AccountsMenuFragment
            accountActionDelegate.listener = this@AccountsMenuFragment
            accountServiceDelegate.listener = this@AccountsMenuFragment
        }
        with(binding) {
            recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            recyclerView.adapter = accountsMenuAdapter
        }

        val state = viewModel.state
        val stateOwner = viewLifecycleOwner
        // repeatOnLifecycle runs this collection only while the view is at least RESUMED,
        // cancelling it on pause and restarting it on resume.
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                state.collectLatest {
                    // Only ServicesLoaded changes the list. ServicesRefresh and any other state
                    // are ignored here.
                    when (it) {
                        is ServicesEvent.ServicesLoaded -> {
                            accountsMenuAdapter.submitList(it.services)
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        val effects = viewModel.effectFlow
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch {
            effectOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                effects.collectLatest { effect ->
                    val host = parentFragment?.parentFragment as? AccountsMenuHost
                    when (effect) {
                        is AuthEvent.OnAuthRequired -> host?.onAddAccountRequested()
                        is AuthEvent.OnSelectedServiceUpdate -> host?.onAccountSelected(effect.service)
                        AuthEvent.AuthDismissed -> host?.onClose()
                    }
                }
            }
        }

        // Each new view requests accounts with resetSelected set to true.
        loadAccounts(true)
    }
    }

    fun loadAccounts(resetSelected: Boolean) {
        viewModel.trialChecked = pendingSelection
        viewModel.sendAction(MenuIntent.LoadAccounts(resetSelected))
    }

    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> RecyclerListBinding =
        RecyclerListBinding::inflate

    /**
     * An item whose service is null is dropped by the early return.
     */
    override fun onAccountSelected(item: AccountItemPm) {
        // The host is the parent of this menu's parent fragment
        (parentFragment?.parentFragment as? AccountsMenuHost)?.onAccountSelected(item.service ?: return)
    }

    /**
     * Unlike account taps, banner and plus taps go through the view model rather than straight to
     * the host.
     */
    override fun onBannerClicked() {
        viewModel.sendAction(MenuIntent.AddAccount)
    }

    override fun onPlusClicked() {
        viewModel.sendAction(MenuIntent.Refresh)
    }

    /**
     * Must be implemented by the parent of this fragment's parent fragment. selectedService is not
     * read in this file.
     */
    interface AccountsMenuHost {
        val selectedService: Service?

        fun onAccountSelected(service: Service)

        fun onAddAccountRequested()

        fun onClose()
    }
}
