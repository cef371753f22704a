/*
 * Dagger factory that builds a new GazetteApiClient on every get, pulling the device identifier,
 * context and Gson from their providers.
 */
package app.factory

import android.content.Context
import com.google.gson.Gson
import app.config2.DeviceIdentifier
import dagger.internal.Factory
import javax.inject.Provider
import modules.ApiModule
import app.di4.GazetteApiClient
import app.di4.RetrofitServiceHolder

class AppInfoProvider(
	@JvmField val module: ApiModule,
	@JvmField val contextProvider: Provider<Context>,
	@JvmField val deviceIdentifierProvider: Provider<DeviceIdentifier>,
	@JvmField val gsonProvider: Provider<Gson>,
) : Factory<GazetteApiClient> {

	override fun get(): GazetteApiClient {
		val context = contextProvider.get()
		val deviceIdentifier = deviceIdentifierProvider.get()
		val gson = gsonProvider.get()

		// The arguments go in the order identifier, context, Gson, which differs from the order of
		// the providers in the constructor.
		return GazetteApiClient(
			deviceIdentifier,
			context,
			gson,
		)
	}
}
