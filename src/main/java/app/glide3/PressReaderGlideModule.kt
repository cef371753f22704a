package app.glide3

import android.content.Context
import app.imageurl.RxUrlLoadModel
import app.imageurl.RxUrlModelLoaderFactory
import app.pdf.PdfImageLoaderFactory
import app.pdf.PdfLoadKey
import app.pdf.glide.PdfGlideKey
import app.pdf.glide.PdfGlideLoaderFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import java.io.InputStream
import y8.d_2

/**
 * Registers three loaders so Glide can turn each custom model type into an InputStream; a model
 * type with no registered loader here has no source Glide can fetch from.
 */
class PressReaderGlideModule : d_2() {
    override fun b(context: Context, glide: Glide, registry: Registry) {
        registry.c(PdfGlideKey::class.java, InputStream::class.java, PdfGlideLoaderFactory())
        registry.c(PdfLoadKey::class.java, InputStream::class.java, PdfImageLoaderFactory())
        registry.c(RxUrlLoadModel::class.java, InputStream::class.java, RxUrlModelLoaderFactory())
    }
}
