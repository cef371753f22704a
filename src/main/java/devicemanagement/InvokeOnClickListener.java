/*
 * A click listener bound to one device. On click it passes that AccountDevice to the adapter's
 * onDeviceClick callback, which is read at the moment of the click.
 */
package devicemanagement;

import android.view.View;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

public final class InvokeOnClickListener implements View.OnClickListener {
    public final DeviceListAdapter adapter;

    public final AccountDevice device;

    public InvokeOnClickListener(DeviceListAdapter adapter, AccountDevice device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.onDeviceClick.invoke(this.device);
    }
}
