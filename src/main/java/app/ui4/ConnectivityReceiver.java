/*
 * On every broadcast, publishes isNetworkConnected() to connectionSubject. That call can also
 * publish when the state changed, so one broadcast may yield two values.
 */
package app.ui4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkUtils.connectionSubject.onNext(NetworkUtils.isNetworkConnected());
    }
}
