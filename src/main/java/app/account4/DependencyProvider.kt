package app.account4

import android.content.Context
import app.core.NonFatalErrorReporter
import app.di2.ContextModule2
import com.evsanor.pressreader.android.core.ServiceManager
import jt.d_2
import vu.a_2

/**
 * kind records which constructor ran: 0 builds an AccountManager from providers of Context and
 * ServiceManager; 1 returns a NonFatalErrorReporter.
 */
class DependencyProvider : d_2<Any?> {
    private val kind: Int
    private val source: Any
    private val provider: a_2<*>

    constructor(instance: a_2<*>, instance2: a_2<*>) {
        this.kind = 0
        this.provider = instance
        // In this form provider supplies the Context and source supplies the ServiceManager.
        this.source = instance2
    }

    constructor(source: ContextModule2, provider: a_2<*>) {
        this.kind = 1
        this.source = source
        this.provider = provider
    }

    override fun get(): Any {
        if (kind == 0) {
            val context = provider.get() as Context
            val manager = (source as a_2<*>).get() as ServiceManager
            // Each get creates a new AccountManager.
            return AccountManager(context, manager)
        }
        val source = source as ContextModule2
        // source is not used in this branch; only provider's value is returned.
        val provider = provider.get() as NonFatalErrorReporter
        return provider
    }
}
