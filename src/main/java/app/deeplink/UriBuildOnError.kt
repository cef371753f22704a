package app.deeplink

import android.net.Uri
import timber.log.Timber
import io.reactivex.functions.Function

// Logs the error and falls back to the uri built so far.
class UriBuildOnError(private val builder: Uri.Builder) : Function<Throwable, Uri> {
    /**
     * The builder may already carry a path set before the request failed, so the fallback uri
     * keeps it.
     */
    override fun apply(throwable: Throwable): Uri {
        Timber.e(throwable)
        return builder.build()
    }
}
