/*
 * Wraps a suspend Retrofit call in a cold Flow that emits exactly one Result. Nothing runs until
 * the flow is collected.
 */
package app.downloads

import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response

fun <T> safeApiCallFlow(call: suspend () -> Response<T>): Flow<Result<T>> {
    return flow {
        val response = call.invoke()
        val data = response.body()
        // Success needs both a 2xx status and a non-null body, so a 200 with an empty body becomes
        // a failure carrying the raw message and code.
        emit(
            if (response.isSuccessful && data != null)
                Result.success(data)
            else
                Result.failure(IOException(response.raw().message + " " + response.raw().code))
        )
    }.catch {
        // Exceptions thrown by the call are logged and emitted as a failed Result, not rethrown to
        // the collector.
        timber.log.Timber.e(it)
        emit(Result.failure(IOException(it)))
    }
}
