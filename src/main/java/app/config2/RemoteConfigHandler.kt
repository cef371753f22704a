package app.config2

/**
 * Applies each remote configuration map it is given to the configuration [applier] holds.
 */
class RemoteConfigHandler(private val applier: ConfigMapApplier) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(values: Any?) = RemoteConfigApplier(applier).invoke(values as Map<String, String>)
}
