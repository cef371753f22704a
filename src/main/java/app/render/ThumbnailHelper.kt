package app.render

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Cover thumbnail loading: the ways a cover may fill its view and the executor the cover tasks run on. */
object ThumbnailHelper {
    enum class Mode { None }

    private val executor: Executor by lazy { Executors.newFixedThreadPool(2) }

    @JvmStatic
    fun taskExecutor(): Executor = executor
}
