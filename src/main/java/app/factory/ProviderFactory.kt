/*
 * Dagger factory for two bindings, chosen by the constructor used: with a module it yields a
 * MarkerInterface service from a Retrofit holder, and with two providers it yields an
 * ArticlePreviewFlowController.
 */
package app.factory

import callbacks.MarkerInterface
import app.config2.AppConfig
import dagger.internal.Factory
import app.flow.listeners.ArticlePreviewFlowController
import javax.inject.Provider
import java.util.Objects
import modules.ApiModule
import app.di4.RetrofitServiceHolder
import app.reading.widgets.ViewportSizer

// One class serves two bindings; [variant] selects the one that [get] builds.
class ProviderFactory : Factory<Any> {

	@JvmField
	val variant: Int

	@JvmField
	val source: Any

	@JvmField
	val mapper: Provider<*>

	constructor(module: ApiModule, mapper: Provider<*>) {
		variant = 0
		source = module
		this.mapper = mapper
	}

	/**
	 * For variant 1, mapper must yield a ViewportSizer and source must be a Provider of AppConfig;
	 * otherwise the casts fail when get runs.
	 */
	constructor(mapper: Provider<*>, source: Provider<*>) {
		variant = 1
		this.mapper = mapper
		this.source = source
	}

	override fun get(): Any = when (variant) {
		0 -> {
			val provider = mapper.get() as RetrofitServiceHolder
			// A null service throws here and is not returned.
			Objects.requireNonNull(
				provider.createService(MarkerInterface::class.java),
				"Cannot return null from a non-@Nullable @Provides method"
			)
		}
		else -> ArticlePreviewFlowController(
			mapper.get() as ViewportSizer,
			(source as Provider<*>).get() as AppConfig
		)
	}
}
