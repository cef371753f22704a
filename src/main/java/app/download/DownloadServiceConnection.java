/*
 * Ties the service binding lifecycle to DownloadServiceClient: on connect it stores a Messenger
 * for the binder and sends a registration message whose replyTo is the client's reply messenger;
 * on disconnect it clears the messenger, so start goes back to its timed retry and cancel becomes
 * a no-op.
 */
package app.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class DownloadServiceConnection implements ServiceConnection {

  public final DownloadServiceClient client;

  public DownloadServiceConnection(DownloadServiceClient client) {
    this.client = client;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    client.serviceMessenger = new Messenger(binder);
    try {
      // Registers the reply messenger with the service
      Message msg = Message.obtain(null, 1);
      msg.replyTo = client.replyMessenger;
      client.serviceMessenger.send(msg);
    } catch (RemoteException e) {
      timber.log.Timber.e(e);
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    client.serviceMessenger = null;
  }
}
