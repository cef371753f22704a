/*
 * Glide factory for PdfLoadKey models; each build call returns a new PdfImageModelLoader, and
 * teardown has nothing to release.
 */
package app.pdf

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class PdfImageLoaderFactory() : ModelLoaderFactory<PdfLoadKey, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PdfLoadKey, InputStream> {
        return PdfImageModelLoader()
    }

    override fun teardown() {}
}
