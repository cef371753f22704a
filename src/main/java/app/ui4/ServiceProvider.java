/*
 * Dagger factory that returns a new NotificationHelper on each get(). InstanceHolder keeps one
 * shared factory, created when that holder class is first used.
 */
package app.ui4;

import com.evsanor.pressreader.android.core.NotificationHelper;

import dagger.internal.Factory;

public final class ServiceProvider implements Factory {

    @Override
    public final Object get() {
        return new NotificationHelper();
    }

    public static final class InstanceHolder {
        public static final ServiceProvider INSTANCE = new ServiceProvider();
    }
}
