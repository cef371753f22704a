/*
 * Provides a lazy map over flows of Result and a fire-and-forget channel send. MappedFlow does no
 * work until collected; then it wraps the downstream collector in a MappedCollector so each
 * upstream Result passes through transform before it reaches the downstream.
 */
package app.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

fun <T, R> Flow<Result<T>>.mapResult(transform: suspend (T) -> R): Flow<Result<R>> = MappedFlow(this, transform)

fun <T> Channel<T>.sendInScope(coroutineScope: CoroutineScope, t: T) {
    // Returns at once; the send suspends inside the launched coroutine, so it can finish after the
    // caller moves on or be cancelled with the scope.
    coroutineScope.launch(coroutineScope.coroutineContext) { send(t) }
}

private class MappedFlow<T, R>(private val flow: Flow<Result<T>>, private val transform: suspend (T) -> R) : Flow<Result<R>> {
    override suspend fun collect(collector: FlowCollector<Result<R>>) = MappedCollector(collector, transform).let { flow.collect(it) }
}

private class MappedCollector<T, R>(private val collector: FlowCollector<Result<R>>, private val transform: suspend (T) -> R) : FlowCollector<Result<T>> {
    override suspend fun emit(value: Result<T>) {
        collector.emit(
            value.map {
                // Result.map does not catch, so an exception thrown by transform escapes the
                // collection instead of becoming a failure Result.
                transform(it)
            },
        )
    }
}
