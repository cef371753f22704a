package app.imageurl

import o8.ModelLoader
import o8.ModelLoaderFactory
import o8.MultiModelLoaderFactory
import java.io.InputStream

/**
 * Builds a new stateless loader on each call, ignoring the multi-model factory.
 */
class RxUrlModelLoaderFactory : ModelLoaderFactory<RxUrlLoadModel, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<RxUrlLoadModel, InputStream> = RxUrlModelLoader()
}
