/*
 * A click listener that tells its fragment to load the device list again from its arguments. The
 * clicked view is ignored.
 */
package devicemanagement;

import android.view.View;

public final class ReloadOnClickListener implements View.OnClickListener {

    public final DeviceManagementFragment host;

    public ReloadOnClickListener(DeviceManagementFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.loadDevicesFromArguments();
    }
}
