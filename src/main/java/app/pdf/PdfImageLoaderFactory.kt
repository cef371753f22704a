package app.pdf

import o8.ModelLoader
import o8.ModelLoaderFactory
import o8.MultiModelLoaderFactory
import java.io.InputStream

/**
 * Each build returns a new loader, since the loader keeps no state.
 */
class PdfImageLoaderFactory() : ModelLoaderFactory<PdfLoadKey, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PdfLoadKey, InputStream> {
        return PdfImageModelLoader()
    }
}
