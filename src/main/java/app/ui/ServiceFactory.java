package app.ui;

import app.analytics4.CompositeAnalyticsTracker;

import com.evsanor.pressreader.android.core.ServiceManager;

import jt.d_2;
import vu.a_2;

/**
 * Builds an EmailConsentViewModel, resolving both providers again on each get call.
 */
final public class ServiceFactory implements d_2 {
    public final a_2<ServiceManager> coreService;
    public final a_2<CompositeAnalyticsTracker> session;

    public ServiceFactory(a_2<ServiceManager> coreService, a_2<CompositeAnalyticsTracker> session) {
        this.coreService = coreService;
        this.session = session;
    }

    @Override
    public Object get() {
        ServiceManager serviceManager = this.coreService.get();
        CompositeAnalyticsTracker tracker = this.session.get();
        // A new instance is created for every call.
        return new EmailConsentViewModel(serviceManager, tracker);
    }
}
