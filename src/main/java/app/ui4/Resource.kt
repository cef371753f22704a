/*
 * Sealed load state with optional data and a stale flag, in four cases: empty, loading, error with
 * a message and cache origin, or success. Empty keeps the base data, which is always null. The
 * copy helpers rebuild a state from this one's data and stale flag unless the caller overrides
 * them.
 */
package app.ui4

sealed class Resource<T>(val stale: Boolean) {

    open val data: T?
        get() = null

    /**
     * Keeps the current case and stale flag but swaps in new data; an empty stays empty and drops
     * the data.
     */
    fun <R> withData(data: R?): Resource<R> {
        return when (this) {
            is EmptyResource -> EmptyResource()
            is LoadingResource -> LoadingResource(data, stale)
            is ErrorResource -> ErrorResource(message, fromCache, data, stale)
            is SuccessResource -> data?.let {
                SuccessResource(it, stale)
            } ?: ErrorResource("Data is null", true)
        }
    }

    class EmptyResource<T> : Resource<T>(false)

    class LoadingResource<T>(
        override val data: T? = null,
        stale: Boolean = false
    ) : Resource<T>(stale)

    class ErrorResource<T>(
        var message: String,
        val fromCache: Boolean,
        override val data: T? = null,
        stale: Boolean = false
    ) : Resource<T>(stale)

    class SuccessResource<T>(
        override val data: T,
        stale: Boolean
    ) : Resource<T>(stale)


    fun toError(message: String, fromCache: Boolean, data: T?, stale: Boolean): ErrorResource<T> =
        ErrorResource(message, fromCache, data, stale)

    fun copyError(
        message: String,
        fromCache: Boolean,
        data: T? = this.data,
        stale: Boolean = this.stale
    ): ErrorResource<T> =
        toError(message, fromCache, data, stale)

    fun copySuccess(
        data: T
    ) = SuccessResource(data, stale = stale)

    fun copyLoading(
        data: T? = this.data,
        stale: Boolean = this.stale
    ) = LoadingResource(data, stale = stale)
}
