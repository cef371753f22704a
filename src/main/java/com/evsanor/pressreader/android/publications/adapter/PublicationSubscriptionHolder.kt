/*
 * Binds publication view model data to a recycler item: a subscription switch with its progress
 * view, and a service spinner shown only when a choice is needed. Both bind methods register
 * LiveData observers against the given lifecycle owner, so each emission updates the views again.
 * unbindViewModel removes those observers according to the holder's item view type.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LifecycleOwner
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.view.ServiceSelectionFrameLayout
import app.ui4.OrderHelper
import app.hub.CheckedChangeListener
import app.hub.ServiceSelectionListener
import kotlin.jvm.internal.Ref
import app.publications4.PublicationViewModel

class PublicationSubscriptionHolder(view: View) : AdBlockViewHolder.Holder(view) {

    /**
     * The progress view starts hidden and is then driven by isFavorite. The switch listener is
     * installed before the observers, so setChecked calls made by the subscribeEnabled observer
     * also reach it.
     */
    fun bindSubscription(viewModel: PublicationViewModel, lifecycleOwner: LifecycleOwner) =
        run {
            // Set while the switch is updated from the view model
            val isUpdating = Ref.BooleanRef()
            val subscribeCb = itemView.findViewById<SwitchCompat>(R.id.order_cb_subscribe)
            val progress = itemView.findViewById<View>(R.id.order_cb_subscribe_progress)
            progress.setVisibility(View.GONE)
            // The listener receives the same Ref object, not a copy of the flag, so it sees
            // isUpdating change around each setChecked call. CompoundButton invokes the listener
            // synchronously inside setChecked, which is while the flag is true.
            subscribeCb.setOnCheckedChangeListener(CheckedChangeListener(isUpdating, viewModel))
            viewModel.subscribeEnabled.observe(lifecycleOwner) { subscribed: Boolean ->
                isUpdating.element = true
                subscribeCb.setChecked(subscribed)
                isUpdating.element = false
            }
            viewModel.isFavorite.observe(lifecycleOwner) { favorite: Boolean ->
                subscribeCb.setText(if (favorite) null else itemView.getContext().getString(R.string.auto_download_new_issues))
                progress.setVisibility(if (favorite) View.VISIBLE else View.GONE)
                Unit
            }
        }

    fun bindServiceSpinner(viewModel: PublicationViewModel, lifecycleOwner: LifecycleOwner) =
        run {
            // Runs on every currentPublication emission, rebuilding the service list, order state
            // and spinner adapter from scratch for that issue. services and state are both read
            // after pickServiceForIssue returns.
            viewModel.currentPublication.observe(lifecycleOwner) { issue: Issue? ->
                val services = java.util.ArrayList<Service>()
                val state = OrderHelper.OrderState()
                state.code = issue!!.cid
                OrderHelper.pickServiceForIssue(issue, null, services, state)
                val serviceSelectionRoot =
                    itemView.findViewById<ServiceSelectionFrameLayout>(R.id.service_selection_root)
                val serviceSpinner = itemView.findViewById<Spinner>(R.id.service_spinner)
                // The spinner appears only when the view model has no service yet and the issue
                // offers more than one. For example, two services with findService() returning
                // null shows it with bottom padding. One service, or any found service, hides it
                // and clears the padding.
                if (viewModel.findService() == null && services.size > 1) {
                    serviceSpinner.setVisibility(View.VISIBLE)
                    serviceSelectionRoot.setPadding(
                        0, 0, 0, itemView.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
                    )
                    val adapter = ArrayAdapter(
                        itemView.getContext(),
                        android.R.layout.simple_spinner_item,
                        services
                    )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    serviceSpinner.setAdapter(adapter)
                    serviceSpinner.setOnItemSelectedListener(
                        ServiceSelectionListener(
                            adapter,
                            viewModel
                        )
                    )
                    // The initial selection falls back in order: the view model's service, then
                    // the service on the order state, then the app's current service. setSelection
                    // with false skips the animation. ArrayAdapter.getPosition returns -1 when the
                    // service is not in the list.
                    var service: Service? = viewModel.serviceLiveData.value
                    if (service == null) {
                        service = state.service
                        if (service == null) {
                            service = app.di2.AppComponent2.getInstance().getServiceManager().currentService
                        }
                    }
                    serviceSpinner.setSelection(adapter.getPosition(service), false)
                } else {
                    serviceSpinner.setVisibility(View.GONE)
                    serviceSelectionRoot.setPadding(0, 0, 0, 0)
                }
            }
        }

    /**
     * Returns true when this holder's view type is one it handles. Type 14 drops the two observers
     * that bindSubscription registers, and type 15 drops the one from bindServiceSpinner. Any
     * other type removes nothing and returns false.
     */
    fun unbindViewModel(viewModel: PublicationViewModel, lifecycleOwner: LifecycleOwner): Boolean {
        if (this.itemViewType == 14) {
            viewModel.subscribeEnabled.removeObservers(lifecycleOwner)
            viewModel.isFavorite.removeObservers(lifecycleOwner)
            return true
        } else if (this.itemViewType == 15) {
            viewModel.currentPublication.removeObservers(lifecycleOwner)
            return true
        }
        return false
    }
}
