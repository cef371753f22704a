package app.logging

import android.net.Uri
import androidx.core.content.FileProvider
import app.di2.AppComponent2
import io.reactivex.functions.Function
import java.io.File

/** Gives the collected log file a content uri other apps may read. */
object LogResultMapper : Function<File, Uri> {
    override fun apply(file: File): Uri {
        val context = AppComponent2.getInstance().appContext
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
