/*
 * Dagger factory for two bindings: a DalraVanApi service created by the Retrofit holder that
 * mapper yields, or a viewport built by the ViewportSupplier source from the mapper's Context.
 */
package app.factory

import android.content.Context
import app.garmelor.DalraVanApi
import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects
import app.di4.RetrofitServiceHolder
import app.di2.ViewportSupplier

// One class serves two bindings; [variant] selects the one that [get] builds.
class ContextProviderFactory(
	@JvmField val source: Any,
	@JvmField val mapper: Provider<*>,
	@JvmField val variant: Int,
) : Factory<Any> {

	/**
	 * Only variant 0 takes the service branch; any other value builds the viewport.
	 */
	override fun get(): Any = when (variant) {
		0 -> {
			val provider = mapper.get() as RetrofitServiceHolder
			// A null result from createService throws a NullPointerException carrying Dagger's
			// @Provides message.
			Objects.requireNonNull(
				provider.createService(DalraVanApi::class.java),
				"Cannot return null from a non-@Nullable @Provides method"
			)
		}
		else -> (source as ViewportSupplier).createViewport(
			mapper.get() as Context
		)
	}
}
