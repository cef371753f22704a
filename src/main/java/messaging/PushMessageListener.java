/*
 * Callback contract for push messaging: receives a refreshed token, and returns whether it handled
 * a given remote message.
 */
package messaging;

import com.google.firebase.messaging.RemoteMessage;

import org.jetbrains.annotations.NotNull;

public interface PushMessageListener {

    void onNewToken(@NotNull String newToken);

    boolean handleRemoteMessage(@NotNull RemoteMessage remoteMessage);

}
