/*
 * Dagger provider that creates a new PlaybackViewModel on each get(). The view model is aimed at
 * RadioService through a ComponentName built from the injected Context; the held module is only
 * checked for null.
 */
package app.di3

import android.content.ComponentName
import android.content.Context
import app.auto.media.PlaybackViewModel
import com.evsanor.pressreader.android.radio.v2.service.RadioService
import java.util.Objects

class RadioClientFactory(private val module : PdfServiceSupplier, private val contextProvider : javax.inject.Provider<Context>) :
    dagger.internal.Provider<PlaybackViewModel> {
    override fun get(): PlaybackViewModel {
        val module = this.module;
        val context = this.contextProvider.get()
        Objects.requireNonNull(module)
        return PlaybackViewModel(context, ComponentName(context, RadioService::class.java))
    }

}
