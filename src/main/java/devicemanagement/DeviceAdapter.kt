/*
 * Shows account devices in a RecyclerView list and diffs updates by activation number. Each row
 * shows the device name and either a this-device label or a formatted last-active date. Rows for
 * other devices get a deauthorize button that passes the row's device to onDeviceSelected, which
 * the owning fragment assigns before attaching the adapter.
 */
package devicemanagement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.databinding.DeviceItemBinding
import app.account2.UiAccountDevice
import java.text.SimpleDateFormat
import java.util.Locale

class DeviceAdapter : ListAdapter<UiAccountDevice, DeviceAdapter.DeviceViewHolder>(DeviceAdapter.DeviceDiffCallback) {

    /**
     * Starts as a no-op, so button taps do nothing until an owner assigns a handler.
     */
    var onDeviceSelected: (UiAccountDevice) -> Unit = { }
    /**
     * Month, day and year separated by dots, with a fixed US locale so the output does not depend
     * on the device locale.
     */
    val dateFormat = SimpleDateFormat("MM.dd.yyyy", Locale.US)

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = getItem(position)
        val binding = holder.binding
        with(binding) {
            // The current device gets no deauthorize button; GONE also frees the button's space in
            // the row.
            deauthorize.visibility = if (device.isCurrentDevice) View.GONE else View.VISIBLE
            lastActive.text = with(holder.itemView.context) {
                if (device.isCurrentDevice) {
                    getString(R.string.device_management_this_device)
                } else {
                    // The formatted date fills the placeholder in the localized string resource.
                    String.format(getString(R.string.device_management_date), dateFormat.format(device.lastActiveAt))
                }
            }

            name.text = device.clientName
            // The listener is replaced on every bind, so a recycled row always reports the device
            // it currently shows.
            deauthorize.setOnClickListener {
                onDeviceSelected(device)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceViewHolder(binding)
    }

    inner class DeviceViewHolder(val binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.root)

    object DeviceDiffCallback : DiffUtil.ItemCallback<UiAccountDevice>() {
        /**
         * Relies on equals, so any changed field in an otherwise matching device causes a rebind.
         */
        override fun areContentsTheSame(oldItem: UiAccountDevice, newItem: UiAccountDevice): Boolean = oldItem == newItem

        /**
         * Rows with the same activation number count as the same item, letting DiffUtil move or
         * update rows instead of recreating them.
         */
        override fun areItemsTheSame(oldItem: UiAccountDevice, newItem: UiAccountDevice): Boolean = oldItem.activationNumber == newItem.activationNumber

    }
}
