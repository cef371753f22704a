package app.mylibrary

import app.di2.AppComponent2
import app.images.ImageSource
import app.images.ImageSourceCallback

// kind selects what target is: a function to forward to, or an image source to start loading
class DispatchingConsumer
(val target: Any, val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    @Throws(Exception::class)
    public override fun accept(arg0: Any?) {
        // Kinds 0, 1 and 2 all forward the value unchanged; every other kind treats target as an
        // ImageSource and the value as an emitter.
        when (kind) {
            0 -> (target as Function1<Any?, Unit>).invoke(arg0)
            1 -> (target as Function1<Any?, Unit>).invoke(arg0)
            2 -> (target as Function1<Any?, Unit>).invoke(arg0)
            else -> {
                val source = target as ImageSource
                val emitter = arg0 as io.reactivex.disposables.Disposable
                // The load result is stored on the source, and the emitter is handed to the
                // callback for the outcome.
                source.result = AppComponent2.getInstance().notificationHelper.load(source.first, source.second, ImageSourceCallback(emitter))
            }
        }
    }
}
