/*
 * Function object that sets the wrapped Service's enabled flag to false, saves it through
 * ServiceStorage and returns that Service.
 */
package app.events

import app.di2.AppComponent2 as AppComponent
import com.evsanor.pressreader.android.core.Service

object ServiceIdentityToggle : (ServiceIdentity) -> Service {
    override fun invoke(reference: ServiceIdentity): Service {
        reference.service.enabled = false
        storage.ServiceStorage.save(reference.service)
        return reference.service
    }
}
