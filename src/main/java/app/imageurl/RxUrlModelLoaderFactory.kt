/*
 * Glide registration point: each build returns a new RxUrlModelLoader, and teardown releases
 * nothing because the factory holds no state.
 */
package app.imageurl

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class RxUrlModelLoaderFactory : ModelLoaderFactory<RxUrlLoadModel, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<RxUrlLoadModel, InputStream> = RxUrlModelLoader()

    override fun teardown() {
    }
}
