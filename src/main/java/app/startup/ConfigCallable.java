/*
 * Callable singleton that, each time it is called, fetches the subscription status for the service
 * manager's default service through the app-wide component.
 */
package app.startup;

import app.api.SubscriptionQueries;
import app.di2.AppComponent2;

import java.util.concurrent.Callable;

public final class ConfigCallable implements Callable {
    public static final ConfigCallable INSTANCE = new ConfigCallable();

    @Override
    public final Object call() {
        return SubscriptionQueries.fetchSubscriptionStatus(AppComponent2.getInstance().getServiceManager().getDefault());
    }
}
