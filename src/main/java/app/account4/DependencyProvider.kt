/*
 * Serves two bindings chosen by constructor. Kind 0 builds a new `AccountManager` on every `get`
 * from a `Context` provider and a `ServiceManager` provider. Kind 1 returns whatever its provider
 * yields, cast to `NonFatalErrorReporter`.
 */
package app.account4

import android.content.Context
import app.core.NonFatalErrorReporter
import app.di2.ContextModule2
import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Provider
class DependencyProvider : Provider<Any?> {
    private val kind: Int
    private val source: Any
    private val provider: javax.inject.Provider<*>

    /**
     * The first argument supplies the `Context` and the second the `ServiceManager`.
     */
    constructor(instance: javax.inject.Provider<*>, instance2: javax.inject.Provider<*>) {
        this.kind = 0
        this.provider = instance
        this.source = instance2
    }

    constructor(source: ContextModule2, provider: javax.inject.Provider<*>) {
        this.kind = 1
        this.source = source
        this.provider = provider
    }

    override fun get(): Any {
        if (kind == 0) {
            val context = provider.get() as Context
            val manager = (source as javax.inject.Provider<*>).get() as ServiceManager
            return AccountManager(context, manager)
        }
        val source = source as ContextModule2
        return provider.get() as NonFatalErrorReporter
    }
}
