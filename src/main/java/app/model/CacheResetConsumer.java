package app.model;

import com.evsanor.pressreader.android.core.ServiceReachability.Subscriber;

/**
 * Reloads the app config on every notification and ignores the value passed in.
 */
public final class CacheResetConsumer implements Subscriber  {

    public static final CacheResetConsumer INSTANCE = new CacheResetConsumer();

    @Override
    public final void accept(Object list) {

        AppConfig.refreshConfig();
    }
}
