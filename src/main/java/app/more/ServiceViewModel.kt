package app.more

import androidx.lifecycle.ViewModel
import app.config2.AppConfig
import app.events.ServicePair
import app.events.ServiceSelectedEvent
import app.events.ServiceUserInfoChangedEvent
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * The More screen's account state: the service it shows, and the streams that tell the screen to
 * redraw when another service is selected, the shown account's name changes or the configuration
 * is reloaded.
 */
class ServiceViewModel(
    val serviceManager: ServiceManager,
    val appConfiguration: AppConfig
) : ViewModel() {

    /** The default service until another one is selected. */
    var service: Service? = serviceManager.getDefault()

    /** A selected service, or the one a sign-in or registration makes current (ServicePair). */
    val serviceFlow: Flowable<Service> = EventBus.instance.ofType(ServiceSelectedEvent::class.java)
        .map { it.service }
        .mergeWith(EventBus.instance.ofType(ServicePair::class.java).map { it.service })
        .doOnNext { service = it }

    val accountNameFlow: Flowable<Service> = EventBus.instance.ofType(ServiceUserInfoChangedEvent::class.java)
        .map { it.service }
        .filter { it == service }

    val configFlow: Observable<app.model.AppConfig> = app.model.AppConfig.getConfigSubject()
}
