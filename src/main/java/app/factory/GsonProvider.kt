/*
 * Dagger factory that returns a new lenient Gson on each get; lenient parsing accepts JSON that a
 * strict reader would reject.
 */
package app.factory

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Factory
import java.util.Objects
import modules.ApiModule

class GsonProvider(
	@JvmField val module: ApiModule
) : Factory<Gson> {

	override fun get(): Gson = Objects.requireNonNull(
		GsonBuilder()
			.setLenient().create(),
		"Cannot return null from a non-@Nullable @Provides method"
	)
}
