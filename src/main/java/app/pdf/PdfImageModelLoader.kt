/*
 * Glide model loader that accepts every PdfLoadKey. It returns load data keyed by the key's
 * pageSource, which a PdfThumbnailFetcher fetches at the requested width and height.
 */
package app.pdf

import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import java.io.InputStream

class PdfImageModelLoader () : ModelLoader<PdfLoadKey, InputStream> {
    override fun handles(pdfImageLoaderModel: PdfLoadKey): Boolean {
        return true
    }

    override fun buildLoadData(
        model: PdfLoadKey,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // Two keys with an equal pageSource get equal ObjectKeys.
        return ModelLoader.LoadData(ObjectKey(model.pageSource), PdfThumbnailFetcher(model, width, height))
    }
}
