/*
 * Tells Glide how to load three custom model types: each registration pairs a model class with a
 * factory that turns that model into an InputStream, which Glide then decodes as usual.
 */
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
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.annotation.GlideModule

@GlideModule
class PressReaderGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append places these loaders after any loaders already registered for the same model and
        // data classes, so earlier registrations are tried first.
        registry.append(PdfGlideKey::class.java, InputStream::class.java, PdfGlideLoaderFactory())
        registry.append(PdfLoadKey::class.java, InputStream::class.java, PdfImageLoaderFactory())
        registry.append(RxUrlLoadModel::class.java, InputStream::class.java, RxUrlModelLoaderFactory())
    }
}
