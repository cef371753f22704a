/*
 * Shows bundle payment options in a dialog, driven by a BundlePaymentViewModel. onAttach obtains
 * the view-model factory. onViewCreated then binds views and click listeners, feeds the fragment
 * arguments to the view model, and attaches handler objects as observers of its live data, each
 * tied to the view lifecycle. Purchase progress goes through a ProgressDialogHandler kept in a
 * field so that onDestroyView can dismiss it, and activity results are forwarded to the view
 * model.
 */
package paymentoptions

import actions.ButtonClickListener
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articledetails.BaseDialogFragment
import app.billing3.BundlePaymentViewModel
import app.billing3.ResultMerger
import app.di2.ComponentImpl
import app.di2.ServiceInitializer
import app.listeners.ToolbarClickListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.newspaperview.ViewClickListener
import com.evsanor.pressreader.android.view.LoadingStatusView
import livedata.combineWith
import app.library.actions.OpenNewspaperTask
import paymentoptions.ProgressDialogHandler

class PaymentOptionsFragment : BaseDialogFragment() {
    /**
     * Set only in onAttach, and only when ServiceInitializer.initializer is non-null; viewModel is
     * created lazily from this factory, so it must not be read before then.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    val viewModel: BundlePaymentViewModel by viewModels { viewModelProvider }

    var signInView: TextView? = null
    var loadingStatusView: LoadingStatusView? = null
    var recyclerView: RecyclerView? = null
    /**
     * Cleared by PaymentResultListener once an order reports its result.
     */
    var pendingCallback: OpenNewspaperTask? = null
    var progressHandler: ProgressDialogHandler? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ServiceInitializer.initializer?.let {
            // The cast expects a ComponentImpl; an initializer of any other type throws
            // ClassCastException here.
            viewModelProvider = (it as ComponentImpl).viewModelFactoryProvider.get()
        }
    }

    companion object {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bundles_payment_options, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressHandler?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signInView = view.findViewById(R.id.oem_bundles_payment_options_sign_in)
        loadingStatusView = view.findViewById(R.id.oem_bundles_payment_options_loading_status_view)
        recyclerView = view.findViewById<RecyclerView>(R.id.oem_bundles_payment_options_list)?.apply {
            layoutManager = LinearLayoutManager(view.context)
        }
        view.findViewById<View>(R.id.oem_bundles_payment_options_close).setOnClickListener(ViewClickListener(this, 1))
        signInView?.setOnClickListener(ToolbarClickListener(this, 2))
        loadingStatusView?.button?.setOnClickListener(ButtonClickListener(this, 2))
        // Falling back to an empty Bundle makes every lookup below return its default: null for
        // the parcelable and the list, false for both booleans.
        val arguments = arguments ?: Bundle()
        // The view model receives the raw arguments before init receives the options parsed from
        // them.
        viewModel.initialize(arguments)

        viewModel.init(
            BundlePaymentViewModel.BundlePaymentOptions(
                arguments.getParcelable<GetIssuesResponse>("get_issues_result"),
                arguments.getStringArrayList("cids")?.toList(),
                arguments.getBoolean("not_allow_buying_single_issue", false),
                arguments.getBoolean("show_single_issue_as_latest")
            )
        )

        viewModel.errorMessage.observe(viewLifecycleOwner, Observer(SearchQueryHandler(this)))
        // The list handler receives payment data combined with the loading state through
        // ResultMerger, rather than the payment data alone.
        viewModel.paymentLiveData.combineWith(viewModel.loadingLive, ResultMerger)
            .observe(viewLifecycleOwner, Observer(BundleListHandler(this)))
        viewModel.loadingLive.observe(viewLifecycleOwner, Observer(BundleLoadingVisibility(this)))
        // Holds the progress dialog shown while the progress state is active
        progressHandler = ProgressDialogHandler(null, this)
        // The handler is stored in a field before it starts observing, so onDestroyView can
        // dismiss its dialog even after the observers are gone.
        viewModel.purchaseResultView.observe(viewLifecycleOwner, Observer(progressHandler!!))
        viewModel.events.observe(viewLifecycleOwner, Observer(PurchaseEventHandler(this)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the view model, whatever its request code.
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }
}
