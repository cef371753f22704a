package app.imageurl

import d9.ObjectKey
import i8.Options
import o8.ModelLoader
import java.io.InputStream

/**
 * Uses only objectKey for the cache key, so models with equal keys share cached images whatever
 * their source.
 */
class RxUrlModelLoader : ModelLoader<RxUrlLoadModel, InputStream> {
    override fun buildLoadData(
        model: RxUrlLoadModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> = ModelLoader.LoadData(ObjectKey(model.objectKey), RxUrlDataFetcher(model))

    /**
     * Accepts every model of this type.
     */
    override fun handles(model: RxUrlLoadModel): Boolean = true
}
