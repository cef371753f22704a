/*
 * Image request: a Single yielding the URL, plus a cache key.
 */
package app.imageurl

import io.reactivex.Single

data class RxUrlLoadModel(
    val source: Single<String>,
    val objectKey: String
)
