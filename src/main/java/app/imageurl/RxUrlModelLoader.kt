/*
 * Glide loader that claims every RxUrlLoadModel and gives each load a new RxUrlDataFetcher, keyed
 * by the model's objectKey so the key needs no resolved URL.
 */
package app.imageurl

import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import java.io.InputStream

class RxUrlModelLoader : ModelLoader<RxUrlLoadModel, InputStream> {
    override fun buildLoadData(
        model: RxUrlLoadModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> = ModelLoader.LoadData(ObjectKey(model.objectKey), RxUrlDataFetcher(model))

    override fun handles(model: RxUrlLoadModel): Boolean = true
}
