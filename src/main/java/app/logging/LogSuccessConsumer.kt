package app.logging

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.reactivex.functions.Consumer

/** Offers the collected logs to an app that sends them. */
class LogSuccessConsumer(private val context: Context) : Consumer<Uri> {
    override fun accept(uri: Uri) {
        val send = Intent(Intent.ACTION_SEND).setType("application/zip").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, null))
    }
}
