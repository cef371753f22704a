/*
 * Callable that sends a get-service-info NdRequest to its path and returns a ServiceInfo.
 * Listeners on the servicename and authorizedRequire elements set its name and authorization flag.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class ServiceInfoCall implements Callable<ServiceInfo> {

    public final Service service;
    public final String path;

    public ServiceInfoCall(String path) {
        this.service = null;
        this.path = path;
    }

    @Override
    public final ServiceInfo call() {
        final Service service = this.service;
        final String path = this.path;
        final ServiceInfo info = new ServiceInfo();

        final NdRequest request = new NdRequest("get-service-info", false);
        request.responseElement.getChild("servicename").setEndTextElementListener(new ServiceNameListener(info));
        request.responseElement.getChild("authorizedRequire").setEndTextElementListener(new AuthorizedListener(info));
        request.sendRequestDefault(service, path);
        // Any field whose element did not appear keeps its default, null or false.
        return info;
    }
}
