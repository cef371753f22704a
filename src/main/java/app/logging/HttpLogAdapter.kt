/*
 * Passes each OkHttp logging line to Timber at debug level under the tag HTTP.
 */
package app.logging

class HttpLogAdapter : okhttp3.logging.HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        val logger = timber.log.Timber.Forest
        logger.tag("HTTP")
        logger.d(message)
    }
}
