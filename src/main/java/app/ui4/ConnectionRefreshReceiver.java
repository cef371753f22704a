/*
 * Ignores the intent's contents and, on every broadcast it receives, asks StorageUtils to refresh
 * its storage state.
 */
package app.ui4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsanor.pressreader.android.core.StorageUtils;

public final class ConnectionRefreshReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        StorageUtils.refreshStorageState();
    }
}
