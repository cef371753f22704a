/*
 * Singleton reachability listener that ignores the service list it receives and refreshes
 * AppConfig.
 */
package app.model;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability.Listener;

import java.util.List;

public final class CacheResetConsumer implements Listener  {

    public static final CacheResetConsumer INSTANCE = new CacheResetConsumer();

    @Override
    public final void accept(List<? extends Service> list) {

        // Runs on every callback, even for an empty list.
        AppConfig.refreshConfig();
    }
}
