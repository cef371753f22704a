/*
 * Holds one shared ComponentRegistry; assign component before get(), or access throws.
 */
package app.component

interface ComponentRegistry {

    object ComponentHolder {
        lateinit var component: ComponentRegistry
        fun get(): ComponentRegistry {
            return component
        }
    }

    companion object {
        val initialValue = 0
    }
}
