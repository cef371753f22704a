/*
 * Holds a shared, insertion-ordered map keyed by strings; radio casts its "radio" entry to a
 * nullable Marker.
 */
package glide.listener

class ModuleRegistry {

    companion object {
        val instance: ModuleRegistry = ModuleRegistry()

        val items = LinkedHashMap<String, Any>()
    }

    val radio: Marker?
        get() = items["radio"] as Marker?
}
