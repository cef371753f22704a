/*
 * Creates a new ServiceSubscriptionCache on each get() from the provided Context and
 * ServiceManager. Both providers are resolved before construction.
 */
package app.di2

import android.content.Context
import app.account4.ServiceSubscriptionCache
import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Factory

class ServiceManagerHelperFactory(
    val module: ContextModule2,
    val contextProvider: javax.inject.Provider<Context>,
    val serviceManagerProvider: javax.inject.Provider<ServiceManager>
) : Factory<ServiceSubscriptionCache> {

    override fun get(): ServiceSubscriptionCache {
        val context = this.contextProvider.get()
        val serviceManger = this.serviceManagerProvider.get()
        return ServiceSubscriptionCache(context, serviceManger)
    }
}
