/*
 * Sends a default request for one service through an NdRequest and returns the loader's resulting
 * currentResponse wrapped in Optional.
 */
package app.api;

import app.ui4.Optional;
import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class ServiceLoadCallable implements Callable {
    public final Service service;
    public final NdRequest loader;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        NdRequest loader = this.loader;
        // currentResponse is read only after this call, so the value returned is whatever the send
        // left on the loader.
        loader.sendRequestDefault(this.service, null);
        return Optional.of(loader.currentResponse);
    }

    public ServiceLoadCallable(NdRequest loader, Service service) {
        this.loader = loader;
        this.service = service;
    }
}
