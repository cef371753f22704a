package app.listeners;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import app.di2.AppComponent2;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * The reader's authorization lookup for the open issue's service: a service that holds no
 * activation yet registers this device with it (ServiceRegistrar.registerDevice); emits whether the
 * service now has its token.
 */
public final class AuthorizationSource implements SingleOnSubscribe<Boolean> {
    public final NewspaperView newspaperView;

    public AuthorizationSource(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    /** Whether the service has an activation token. */
    public static boolean isAuthorized(Service service) {
        return service != null && !AuthService.getOnlineToken(service).isEmpty();
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) {
        Service service = newspaperView.serviceManager.getOrDefaultByName(newspaperView.issue.getServiceName());
        if (service != null && !isAuthorized(service)) {
            service = AppComponent2.getInstance().getServiceRegistrar().registerDevice(service.url, service.name);
        }
        emitter.onSuccess(isAuthorized(service));
    }
}
