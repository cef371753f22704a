/*
 * Maps an emitted order state to a Boolean that is true only when the issue with the helper's
 * current code is free on the helper's current service. It reads the helper's state, not the
 * mapped argument. With no service or no matching issue, it yields false.
 */
package app.ui4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Issue;

public final class CatalogFlagMapper implements io.reactivex.functions.Function {

    public final OrderHelper controller;

    public CatalogFlagMapper(OrderHelper controller) {
        this.controller = controller;
    }

    @Override
    public final Object apply(Object result) {
        OrderHelper.OrderState state = (OrderHelper.OrderState) result;
        boolean free = false;
        Service service = controller.state.service;
        if (service != null) {
            Issue issue = controller.appSession.findByCid(service, controller.state.code);
            free = issue != null && issue.isFree();
        }
        return free;
    }

}
