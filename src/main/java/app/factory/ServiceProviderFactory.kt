/*
 * Dagger factory for two bindings: variant 0 builds a ServiceApi from the Retrofit holder that
 * mapper yields, and any other variant wraps the mapper's Context in a ContextHolder.
 */
package app.factory

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects
import app.di4.RetrofitServiceHolder

import services.ServiceApi
import app.ui4.ContextHolder

// One class serves two bindings; [variant] selects the one that [get] builds.
class ServiceProviderFactory(
	@JvmField val source: Any,
	@JvmField val mapper: Provider<*>,
	@JvmField val variant: Int,
) : Factory<Any> {

	override fun get(): Any = when (variant) {
		0 -> {
			val provider = mapper.get() as RetrofitServiceHolder
			// A null service from createService throws here and is not returned.
			Objects.requireNonNull(
				provider.createService(ServiceApi::class.java),
				"Cannot return null from a non-@Nullable @Provides method"
			)
		}
		else -> ContextHolder(
			mapper.get() as Context
		)
	}
}
