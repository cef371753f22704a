/*
 * Dagger provider that builds a new EmailConsentViewModel on each get call from a ServiceManager
 * and an analytics tracker. Both are fetched from their providers every time, so whether those
 * instances are shared is up to the providers.
 */
package app.ui;

import app.analytics4.CompositeAnalyticsTracker;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Provider;

final public class ServiceFactory implements Provider {
    public final javax.inject.Provider<ServiceManager> coreService;
    public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider;

    public ServiceFactory(javax.inject.Provider<ServiceManager> coreService, javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider) {
        this.coreService = coreService;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        ServiceManager serviceManager = this.coreService.get();
        CompositeAnalyticsTracker tracker = this.analyticsProvider.get();
        return new EmailConsentViewModel(serviceManager, tracker);
    }
}
