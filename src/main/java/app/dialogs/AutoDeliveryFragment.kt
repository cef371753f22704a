/*
 * Shows the auto-delivery subscriptions of one service as a list, with a loading status view and
 * an optional toolbar. onCreateView gets the view-model factory from the dependency component and
 * fetches a SubscriptionsViewModel. It starts the load only once, then wires observers and click
 * listeners. Those are separate classes that hold this fragment and read its public viewModel,
 * recyclerView and statusView. The two view fields are nulled in onDestroyView, so callbacks that
 * arrive later hit the null-safe paths and do nothing.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SubscriptionAdapter
import app.articledetails.BaseController
import app.di.article.SubscriptionsViewModel
import app.di2.ComponentImpl
import app.di2.ServiceInitializer
import app.ui4.Resource
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class AutoDeliveryFragment : BaseController() {

    override val title: String
        get() = getString(R.string.pref_autodelivery)

    /**
     * Assigned only when ServiceInitializer.initializer is non-null; otherwise creating the
     * provider below reads it uninitialized and throws.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: SubscriptionsViewModel
    var recyclerView: RecyclerView? = null
    var statusView: LoadingStatusView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  {
        // The cast throws if the installed component is not a ComponentImpl.
        ServiceInitializer.initializer?.let { component ->
            viewModelProvider = (component as ComponentImpl).viewModelFactoryProvider.get()
        }

        // Keyed on the fragment's viewModelStore, so a recreated view gets the same view model
        // back, and the serviceId check below sees the earlier value.
        val provider = ViewModelProvider(viewModelStore, viewModelProvider)
        viewModel = provider[SubscriptionsViewModel::class.java]
        val serviceID = args.getLong("service_id")
        with (viewModel) {
            // Start loading only once per view model
            if (serviceId == null) {
                serviceId = serviceID
                // The list is reset to an empty resource before the load is started.
                subscriptions.setValue(Resource.EmptyResource())
                loadServiceSubscriptions()
            }
        }

        val context = requireContext()
        // All three observers are bound to the view lifecycle owner, so they are dropped with the
        // view and re-registered on each onCreateView.
        viewModel.dialog.observe(viewLifecycleOwner, ResultLambda(this)::invoke)
        viewModel.loading.observe(viewLifecycleOwner, ProgressLambda(this)::invoke)
        // Produces "<title>\n<summary>", which is the message shown when the list is empty.
        val description = String.format("%s\n%s",
            context.getString(R.string.subscriptions_no_subscriptions_title),
            context.getString(R.string.subscriptions_no_subscriptions_title_summary))
        viewModel.subscriptions.observe(viewLifecycleOwner, ListUpdateLambda(this, description)::invoke)
        val view = inflater.inflate(R.layout.pr_autodelivery, container, false)
        view.findViewById<Toolbar>(R.id.toolbar)?.let {
            // Kind 0 makes the navigation icon trigger the router's back handling.
            it.setNavigationOnClickListener(ActionClickListener(this, 0))
        }
        recyclerView = view.findViewById(R.id.autodelivery_list)
        // The toolbar is visible when hideToolbar is false or absent, because Bundle.getBoolean
        // defaults to false. It is gone when hideToolbar is true or when there is no arguments
        // bundle at all, since that yields null.
        view.findViewById<Toolbar>(R.id.toolbar)?.visibility = when (arguments?.getBoolean("hideToolbar")) {
            false -> View.VISIBLE
            else -> View.GONE
        }
        statusView = view.findViewById(R.id.autodelivery_status_view)
        // Kind 0 makes the status view's button retry the subscription load.
        statusView?.button?.setOnClickListener(ViewClickListener(this, 0))
        recyclerView?.run {
            layoutManager = LinearLayoutManager(view.context)
            adapter = SubscriptionAdapter().apply {
                // Row actions open the unsubscribe confirmation for that subscription.
                actionListener = SubscriptionActionListener(this@AutoDeliveryFragment)
            }
        }
        return view
    }

    /**
     * The view references are cleared after the superclass teardown so the helper classes do not
     * touch a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        statusView = null
    }
}
