/*
 * Returns the shared Braze instance for the provided Context.
 */
package app.di2

import android.content.Context
import com.braze.Braze
import dagger.internal.Factory

class BrazeFactory(
    val component: ContextModule,
    val contextProvider: javax.inject.Provider<Context>
) : Factory<Braze> {

    override fun get(): Braze {
        val context = contextProvider.get()
        // The !! throws NullPointerException if getInstance returns null.
        return Braze.getInstance(context)!!
    }
}
