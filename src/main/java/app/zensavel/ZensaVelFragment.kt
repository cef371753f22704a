/*
 * A dialog that lists channels. onCreateView builds a ChannelsViewModel, feeds it the CHANNEL_CIDS
 * argument and wires up the list, the toolbar tint and the close and retry buttons; it then
 * observes uiState and requests a refresh. Each state fills a ChannelAdapter, which is created on
 * the first data, and lets LoadingStatusHelper show the empty or loading status. Item clicks go
 * through NewspaperSelectListener, which posts the choice and dismisses the dialog.
 */
package app.zensavel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channels.ChannelAdapter
import app.channels3.ChannelsViewModel
import app.articledetails.BaseDialogFragment
import app.di2.AppComponent2 as AppContext
import app.di6.AppBootstrap
import app.reader.LoadingStatusHelper
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.view.LoadingStatusView

class ZensaVelFragment : BaseDialogFragment() {

    /**
     * Assigned only when AppBootstrap yields a component; without one, the channelIds write in
     * onCreateView fails on the uninitialized property.
     */
    lateinit var viewModel: ChannelsViewModel
    /**
     * The views are nullable and cleared in onDestroyView, so the fragment keeps no references to
     * them after its view is gone.
     */
    private var recyclerView: RecyclerView? = null
    private var loadingStatusView: LoadingStatusView? = null

    companion object {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            AppContext.get().analyticsTracker.trackScreenView(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppBootstrap.holder.component()?.let {
            viewModel = ChannelsViewModel(it.coreComponent.resourceStrings())
        }
        // Missing arguments or a missing key give an empty id list.
        viewModel.channelIds = (arguments?.getStringArrayList("CHANNEL_CIDS")
            ?.toList() ?: emptyList())
        val v = inflater.inflate(R.layout.oem_channels, container, false)
        recyclerView = v.findViewById(R.id.oem_channels_list)
        loadingStatusView = v.findViewById(R.id.oem_channels_loading_status_view)
        recyclerView?.apply {
            val toolbar: Toolbar = v.findViewById(R.id.oem_channels_toolbar)
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(ToolbarScrollListener(toolbar))
        }

        val view = v.findViewById<View>(R.id.oem_channels_close)
        view.setOnClickListener(DismissClickListener(this))

        loadingStatusView?.apply {
            // The retry button uses ChannelClickListener type 0, which refreshes channels through
            // this fragment's viewModel.
            button?.setOnClickListener(ChannelClickListener(this@ZensaVelFragment, 0))
        }
        viewModel.uiState.observe(viewLifecycleOwner) { resource ->
            val channels = resource.data
            recyclerView?.apply {
                val adapter = adapter as? ChannelAdapter
                // The adapter and its click listener are created once, on the first state; later
                // states only resubmit the list.
                if (adapter == null) {
                    ChannelAdapter().apply {
                        submitList(channels)
                        onItemClickListener = NewspaperSelectListener(this@ZensaVelFragment)
                        setAdapter(this)
                    }
                } else {
                    adapter.submitList(channels)
                }
            }
            loadingStatusView?.let {
                LoadingStatusHelper.showStatusIfEmpty(
                    resource,
                    it,
                    null,
                    getString(R.string.channels_empty_result)
                )
            }
        }
        // Starts the first load once everything that reacts to uiState is wired up.
        viewModel.refreshChannels()
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        loadingStatusView = null

    }
}
