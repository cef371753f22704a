/*
 * Rx mapping function chosen by kind. Kinds 0 and 1 pass the value to the Kotlin function stored
 * as target. Other kinds treat the target as an AuthorizationController and re-enable the named
 * service.
 */
package app.api;

import app.auth.AuthorizationController;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function1;

public final class MappingFunction implements io.reactivex.functions.Function {

    public final int kind;
    public final Object target;

    public MappingFunction(Object owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public Object apply(Object param) {
        switch (kind) {
            case 0: {
                Function1 f1 = (Function1) target;
                return f1.invoke(param);
            }
            case 1: {
                Function1 f1 = (Function1) target;
                return f1.invoke(param);
            }
            default: {
                AuthorizationController authoriser = (AuthorizationController) target;
                ServiceInfo serviceInfo = (ServiceInfo) param;
                Service service = authoriser.serviceManager.getByName(serviceInfo.serviceName);

                // If the service name is unknown, nothing changes. Otherwise the service takes the
                // controller's URL, is enabled, and the info is marked not authorized. The same
                // ServiceInfo is returned either way.
                if (service != null) {
                    service.setUrl(authoriser.getUrl());
                    service.enabled = true;
                    serviceInfo.authorized = false;
                }

                return serviceInfo;
            }
        }
    }
}
