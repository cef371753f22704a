package app.remote

/**
 * The one client built at start; later starts reuse it.
 */
object ApiClientHolder {
    @JvmField
    var instance: ApiClient? = null
}
