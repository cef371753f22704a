package app.deeplink

import android.net.Uri
import i00.a_2
import io.reactivex.functions.Function

// Logs the error and falls back to the uri built so far.
class UriBuildOnError(private val builder: Uri.Builder) : Function<Throwable, Uri> {
    /**
     * The builder may already carry a path set before the request failed, so the fallback uri
     * keeps it.
     */
    override fun apply(throwable: Throwable): Uri {
        a_2.a.d(throwable)
        return builder.build()
    }
}
