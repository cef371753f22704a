/*
 * Resolves the subscription status for the helper's current order. Info already in state is reused
 * when a service is also set. With a service but no info, status is fetched for that service. With
 * no service, one is picked from the issue before fetching.
 */
package app.ui4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Issue;

import app.api.SubscriptionQueries;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ServiceResolver implements Callable {

    public final OrderHelper controller;

    public ServiceResolver(OrderHelper controller) {
        this.controller = controller;
    }

    @Override
    public final Object call() {
        SubscriptionState serviceInfo = controller.state.service == null
                ? fetchSubscription()
                : controller.state.serviceInfo == null
                ? SubscriptionQueries.fetchSubscriptionStatus(controller.state.service)
                : controller.state.serviceInfo;
        return serviceInfo;
    }

    /**
     * The service is written into controller.state before the fetch, because the fetch reads
     * state.service. A sole service is passed as the preselection, otherwise null.
     */
    private SubscriptionState fetchSubscription() {
        Issue issue = controller.appSession.findByCid(null, controller.state.code);
        Service service = issue.getServices().size() == 1 ? issue.getServices().get(0)
                : null;
        OrderHelper.pickServiceForIssue(issue, service, new ArrayList<>(), controller.state);
        SubscriptionState serviceInfo = SubscriptionQueries.fetchSubscriptionStatus(controller.state.service);
        return serviceInfo;
    }
}
