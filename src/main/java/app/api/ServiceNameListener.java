/*
 * SAX end-text listener that copies the element's text unchanged into ServiceInfo.serviceName.
 */
package app.api;

import android.sax.EndTextElementListener;

public final class ServiceNameListener implements EndTextElementListener {

    public final ServiceInfo target;

    public ServiceNameListener(ServiceInfo target) {
        this.target = target;
    }

    @Override
    public final void end(String body) {
        target.serviceName = body;
    }
}
