/*
 * Hands an RxJava value either to a stored function or, for any kind other than 0 to 5, to a
 * PageSliderController. Kinds 0 to 5 all cast arg to a one-argument function and call it with the
 * value. Otherwise the value becomes the controller's zip file, and every cached page marked as
 * failed is evicted and sent for reload.
 */
package app.account

import com.evsanor.pressreader.android.pageslider.PageSliderController
import com.evsanor.pressreader.android.pageslider.PageSliderViewHost
import io.reactivex.functions.Consumer
import zip.StreamUtils
import java.util.zip.ZipFile

class ActionConsumer(val arg: Any, val kind: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> (arg as Function1<Any?, Any?>)(t)
            1 -> (arg as Function1<Any?, Any?>)(t)
            2 -> (arg as Function1<Any?, Any?>)(t)
            3 -> (arg as Function1<Any?, Any?>)(t)
            4 -> (arg as Function1<Any?, Any?>)(t)
            5 -> (arg as Function1<Any?, Any?>)(t)
        else -> (arg as PageSliderController).also {
            // The old file is closed quietly before it is replaced; t must be a ZipFile or the
            // cast throws.
            StreamUtils.closeQuietly(it.zipFile)
            it.zipFile = t as ZipFile
            ArrayList<Any>().apply {
                // Take the failed pages out of the cache so they can be loaded again from the new file
                synchronized(it.bitmapCache) {
                    it.bitmapCache.snapshot().values.filter { cache ->
                        cache.failed
                    }.forEach { cache ->
                        this.add(cache.page)
                        // Each failed page is collected into the list before it is removed, and
                        // both happen while the lock on the cache is held.
                        it.bitmapCache.remove(cache.page)
                    }

                }
                // A reload is posted only when at least one page failed, and the controller must
                // also be a PageSliderViewHost for the cast to succeed.
                if (this.isNotEmpty()) {
                    (it as PageSliderViewHost).postReload(this)
                }

            }
        }
    }
}
}
