/*
 * Extension helpers that classify a possibly null Resource and merge resources. combine ranks the
 * two states: empty first, then loading, then error, then success. It always carries both data
 * values as a pair, and the result's stale flag is always false.
 */
package app.ui4

import app.ui4.Resource.EmptyResource
import app.ui4.Resource.ErrorResource
import app.ui4.Resource.LoadingResource
import app.ui4.Resource.SuccessResource
import app.util.Quadruple

/**
 * Returns the data of this resource, or null when there is no resource.
 *
 * @see Resource.data
 */
fun <T> Resource<T>?.dataOrNull(): T? = this?.data

/**
 * The receiver's error message wins over the second's; when neither is an error the result is an
 * empty string.
 */
fun <T, D> Resource<T>.combinedMessage(res2: Resource<D>): String {
    return when {
        this is ErrorResource -> message
        res2 is ErrorResource -> res2.message
        else -> ""
    }
}


/**
 * Same precedence, applied to the cache flag; false when neither is an error.
 */
fun <T, D> Resource<T>.combinedFromCache(res2: Resource<D>): Boolean {
    return when {
        this is ErrorResource -> fromCache
        res2 is ErrorResource -> res2.fromCache
        else -> false
    }
}

val Resource<*>?.hasData get() = this?.data != null

val Resource<*>?.isError get() = this is ErrorResource

val Resource<*>?.isSuccess get() = this is SuccessResource

val Resource<*>?.isSuccessOrError: Boolean
    get() = when (this) {
        is ErrorResource -> true
        is SuccessResource -> true
        else -> false
    }

val Resource<*>?.isLoading get() = this is LoadingResource

val Resource<*>?.isErrorOrEmpty
    get() = when (this) {
        is EmptyResource,
        is ErrorResource -> true

        else -> false
    }

/**
 * Unlike the other checks, a null resource also counts as empty.
 */
val Resource<*>?.isEmpty get() = this == null || this is EmptyResource


/**
 * Keeps the current data and stale flag; a null receiver gives a fresh loading state with neither.
 */
fun <T> Resource<T>?.toLoading(): LoadingResource<T> {
    return this?.copyLoading() ?: LoadingResource()
}


fun <T, D> Resource<T>.pairOf(second: Resource<D>): Pair<T?, D?> {
    return Pair(this.data, second.data)
}

fun <T, D> Resource<T>.combine(res2: Resource<D>): Resource<Pair<T?, D?>> {
    return when {
        this is EmptyResource || res2 is EmptyResource -> EmptyResource()
        this.isLoading || res2.isLoading -> LoadingResource(data = pairOf(res2))
        // Example: an error with message m and no data, combined with a success holding 5, gives
        // an error with message m and data (null, 5).
        this.isError || res2.isError -> ErrorResource(
            message = combinedMessage(res2),
            fromCache = combinedFromCache(res2),
            data = pairOf(res2)
        )
        else -> SuccessResource(data = pairOf(res2), stale = false)
    }
}

/**
 * Returns only the four data values; the states themselves are dropped.
 */
fun <D, T, P, A> Resource<T>.combineFour(
    res2: Resource<D>,
    res3: Resource<P>,
    res4: Resource<A>
): Quadruple<T?, D?, P?, A?> {
    return Quadruple(data, res2.data, res3.data, res4.data)
}
