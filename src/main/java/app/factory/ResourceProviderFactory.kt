package app.factory

import android.content.Context
import app.api.TrialEligibilityRepository
import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider
import app.ui4.ResourceStrings

// One class serves two bindings; [variant] selects the one that [get] builds.
class ResourceProviderFactory(
	@JvmField val source: Any,
	@JvmField val mapper: Provider<*>,
	@JvmField val variant: Int,
) : Factory<Any> {

	/**
	 * Both variants read only [mapper]; its provider must yield the type the chosen variant casts
	 * to.
	 */
	override fun get(): Any = when (variant) {
		0 -> TrialEligibilityRepository(
			mapper.get() as ServiceManager
		)
		else -> ResourceStrings(
			mapper.get() as Context
		)
	}
}
