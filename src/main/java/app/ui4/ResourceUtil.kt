package app.ui4

/** Checks on a Resource that may be null, for callers outside the Resource extensions. */
object ResourceUtil {
    @JvmStatic
    fun isSuccess(resource: Resource<*>?): Boolean = resource is Resource.SuccessResource

    /** The resource's data, or null for a null resource. */
    @JvmStatic
    fun <T> extractValue(resource: Resource<T>?): T? = resource?.data

    /** True once the resource is there and no longer loading. */
    @JvmStatic
    fun isLoaded(resource: Resource<*>?): Boolean = resource != null && resource !is Resource.LoadingResource
}
