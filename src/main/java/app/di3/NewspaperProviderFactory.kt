/*
 * Dagger provider that builds a new RadioMapper on each get() from the settings of the
 * AppComponent2 singleton; the held module is only checked for null.
 */
package app.di3

import app.di2.AppComponent2
import app.radio.RadioMapper
import java.util.Objects

class NewspaperProviderFactory(private val module: ExperimentSupplier) : dagger.internal.Provider<RadioMapper> {
    override fun get(): RadioMapper {
        val module = this.module
        Objects.requireNonNull(module)
        return RadioMapper(
            AppComponent2.getInstance().settings
        )
    }
}
