package app.deeplink

import android.net.Uri
import i00.a_2
import zt.i_2

// Logs the error and falls back to the uri built so far.
class UriBuildOnError(private val builder: Uri.Builder) : i_2<Throwable, Uri> {
    /**
     * The builder may already carry a path set before the request failed, so the fallback uri
     * keeps it.
     */
    override fun apply(throwable: Throwable): Uri {
        a_2.a.d(throwable)
        return builder.build()
    }
}
