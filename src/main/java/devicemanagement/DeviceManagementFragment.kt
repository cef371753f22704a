/*
 * Full-screen dialog that lists the account's devices and lets the user deauthorize any but the
 * current one. The device list arrives in the fragment arguments and is sent to the view model as
 * a DevicesLoaded action. Status and list flows from the view model are collected into the
 * fragment and the adapter. A deauthorize tap opens a confirmation dialog whose positive button
 * calls back into dispatchAction.
 */
package devicemanagement

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.articledetails.BaseDialogBindingFragment
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import app.account.FragmentClickHandler
import app.account.FragmentClickListener
import kotlinx.coroutines.Dispatchers
import com.evsanor.pressreader.android.databinding.FragmentDeviceManagementBinding
import app.di2.ComponentImpl
import app.di2.ServiceInitializer
import kotlinx.coroutines.launch
import logging.Logger
import app.account2.UiAccountDevice

class DeviceManagementFragment : BaseDialogBindingFragment<FragmentDeviceManagementBinding>() {
    /**
     * Must be assigned before viewModel is first read, since the viewModels delegate reads this
     * factory lazily; it stays unset when no initializer exists.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private val viewModel: DeviceManagementViewModel by viewModels { viewModelProvider }
    private val adapter = DeviceAdapter()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDeviceManagementBinding = FragmentDeviceManagementBinding::inflate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The factory is taken from the component, if it has been created
        ServiceInitializer.initializer?.let {
            viewModelProvider = (it as ComponentImpl).viewModelFactoryProvider.get()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretches the dialog window to fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener(FragmentClickHandler(this, 1))
    }

    override fun bindView(binding: FragmentDeviceManagementBinding) {
        // Missing arguments or a missing key both leave the toolbar shown.
        val hideToolbar = arguments?.getBoolean(BUNDLE_HIDE_TOOLBAR, false) ?: false
        binding.toolbar.visibility = if (hideToolbar) View.GONE else View.VISIBLE
        if (!hideToolbar) {
            binding.toolbar.setNavigationOnClickListener(FragmentClickListener(this@DeviceManagementFragment, 1))
        }
        // Set before the adapter is attached so every delete tap reaches the confirmation dialog.
        adapter.onDeviceSelected = ::handleDeactivation
        binding.recyclerView.adapter = adapter
        binding.dataStatusView.button.setOnClickListener(ReloadOnClickListener(this@DeviceManagementFragment))

        // Both collectors are bound to the view's lifecycle owner rather than the fragment's, so
        // collection follows the view's lifetime.
        devicemanagement.DeviceStatusCollector(viewLifecycleOwner, viewModel.stateFlow, this@DeviceManagementFragment).start()

        devicemanagement.DeviceListCollector(viewLifecycleOwner, viewModel.listFlow, adapter).start()
        // Runs last, after both collectors have started.
        loadDevicesFromArguments()

    }

    fun loadDevicesFromArguments() {
        // API 33 and later use the type-checked overload; older versions use the deprecated one.
        // Either way a missing bundle or key gives null, which is passed on unchanged.
        val devices = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList(BUNDLE_DEVICES_LIST, AccountDevice::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList<AccountDevice>(BUNDLE_DEVICES_LIST)
        }
        dispatchAction(DeviceAction.DevicesLoaded(devices))
    }

    /**
     * Logs each action, then launches its job on the view model's scope on the main thread, so the
     * work follows the view model's lifetime rather than the view's.
     */
    fun dispatchAction(action: DeviceAction) {
        val vm = viewModel
        Logger.log(action.toString())
        when (action) {
            is DeviceAction.DevicesLoaded -> {
                val list = action.devices
                vm.viewModelScope.launch(Dispatchers.Main) {
                    devicemanagement.LoadDeviceListJob(vm, list).run()
                }
            }
            is DeviceAction.Deauthorize -> {
                vm.viewModelScope.launch(Dispatchers.Main) {
                    // The launching coroutine scope is passed as the job's first argument.
                    devicemanagement.DeactivateDeviceJob(this, vm, action.activationNumber,
                        action.clientNumber,
                        action.extras).run()
                }
            }
        }
    }

    /**
     * Does nothing when the fragment is not attached to an activity, because the dialog needs an
     * activity context.
     */
    private fun handleDeactivation(device: UiAccountDevice) {
        activity?.let {
            // The device's client name fills the title placeholder.
            AlertDialog.Builder(it)
                .setTitle(String.format(it.getString(R.string.device_management_dialog_title), device.clientName))
                .setMessage(R.string.device_management_dialog_message)
                .setPositiveButton(R.string.device_management_deauthorize, DeauthorizeClickListener(this, device))
                .setNegativeButton(R.string.btn_cancel, DialogButtonListener.CLOSE_DIALOG)
                .setOnCancelListener(DismissOnCancelListener.INSTANCE)
                .show()
        }
    }

    companion object {
        /**
         * Argument keys read by loadDevicesFromArguments and bindView.
         */
        const val BUNDLE_DEVICES_LIST = "devices"
        const val BUNDLE_HIDE_TOOLBAR = "hideToolbar"
    }
}
