/*
 * Builds a PushClient from the Context, app info and server selector, plus several values gathered
 * at call time. A host resolver is chosen from FlagHolder.flag, a connectivity holder wraps the
 * system ConnectivityManager, and the push id comes from AppComponent2's preferences. The default
 * locale and package name are read at the same time.
 */
package app.di2

import android.content.Context
import android.net.ConnectivityManager
import app.api.LocalDeliveryQueue
import app.api.SecureHostResolver
import app.listeners.FlagHolder
import app.logging.HttpLogAdapter
import app.network.executor.PushClient
import app.network.executor.ServerSelector
import app.text.GeneralInfoProvider
import app.text.TextProcessor
import connectivity.ConnectivityHolder
import dagger.internal.Factory
import java.util.Locale

class GeneralInfoFactory(
    val module: ContextModule2,
    val contextProvider: javax.inject.Provider<Context>,
    val appInfoProvider: javax.inject.Provider<GeneralInfoProvider>,
    val serverSelectorProvider: javax.inject.Provider<ServerSelector>
) : Factory<PushClient> {

    override fun get(): PushClient {
        val context = this.contextProvider.get()
        val generalAppInfo = this.appInfoProvider.get()
        val serverSelector = this.serverSelectorProvider.get()
        // When the flag is true, a LocalDeliveryQueue is used as the TextProcessor; otherwise a
        // SecureHostResolver is used.
        val serverResolver: TextProcessor = if (FlagHolder.flag.get())
            LocalDeliveryQueue()
        else
            SecureHostResolver()

        // AppComponent2 must already exist and its preferencesProvider must be assigned, since
        // tokenProvider is read below.
        val instance = AppComponent2.getInstance()
        val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        val manager = systemService as ConnectivityManager

        return PushClient(
            context,
            serverResolver,
            ConnectivityHolder(
                manager
            ),
            serverSelector,
            generalAppInfo,
            instance!!.tokenProvider.pushId ?: "",
            Locale.getDefault(),
            context.packageName,
            HttpLogAdapter()
        )
    }
}
