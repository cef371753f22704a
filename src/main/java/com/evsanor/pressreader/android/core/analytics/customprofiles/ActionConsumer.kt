/*
 * Wraps an untyped target as an RxJava Consumer, either invoking it as a function or writing items
 * to a collection cache.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import app.collection.CollectionCache
import com.google.gson.JsonElement
import java.io.FileNotFoundException
import io.reactivex.functions.Consumer

internal class ActionConsumer<T>(private val target: Any, private val targetType: Int) :
    Consumer<T> {
    @Throws(FileNotFoundException::class)
    override fun accept(data: T) {
        // Types 0 and 1 need a Function1 target; other values need a CollectionCache target and
        // JsonElement items, or the casts fail.
        when (targetType) {
            0 -> {
                target as Function1<T, kotlin.Unit>
                target.invoke(data)
            }
            1 -> {
                target as Function1<T, kotlin.Unit>
                target.invoke(data)
            }
            else -> {
                target as CollectionCache
                target.writeCollectionsCache(data as JsonElement)
            }
        }
    }
}
