/*
 * Dagger provider that assembles a RadioRepository from a PushClient and a RadioMapper, each
 * fetched from its own provider on every get(). Whether those instances are shared depends on
 * those providers; the settings module is only checked for null.
 */
package app.di3

import app.network.executor.PushClient
import app.radio.RadioMapper
import java.util.Objects
import newspaper.radio.RadioRepository

class ResultSourceFactory(
    private val settingsSupplier : SettingsSupplier,
    private val pushClientProvider : javax.inject.Provider<PushClient>,
    private val mapper : javax.inject.Provider<RadioMapper>
) : dagger.internal.Provider<RadioRepository> {

    override fun get(): RadioRepository {
        val module: SettingsSupplier = settingsSupplier;
        val pushClient : PushClient = this.pushClientProvider.get()
        val mapper : RadioMapper = this.mapper.get()

        Objects.requireNonNull(module);
        return RadioRepository(pushClient, mapper);
    }
}
