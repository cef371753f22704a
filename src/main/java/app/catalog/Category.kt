/*
 * Mutable catalog category node linked to its parent, with display name and slug defaulting to the
 * name. Instances are built from XML attributes by fromAttributes or updated in place by
 * CategoryLoader.
 */
package app.catalog

import util.DateFormats
import xml.XmlNode

class Category(id: String?, name: String) : BaseEntry() {

    @JvmField var id = id
    @JvmField var name = name
    @JvmField var parent:Category? = null
    var depth = 0
    @JvmField var displayName: String
    @JvmField var slug: String
    @JvmField var order: Int
    @JvmField var count = 0

    init {
        displayName = name
        slug = name
        order = 0
    }

    /**
     * Equality compares id, name, parent (recursively), depth, displayName and slug, while order,
     * count and sync time are ignored; hashCode uses the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass !== other?.javaClass) return false

        val category = other as Category

        if (id != category.id) return false
        if (name != category.name) return false
        if (if (parent != null) parent != category.parent else category.parent != null) return false
        if (depth != category.depth) return false
        if (displayName != category.displayName) return false
        return if (slug != category.slug) false else true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + depth
        result = 31 * result + displayName.hashCode()
        result = 31 * result + slug.hashCode()
        return result
    }

    override fun toString(): String {
        return "Category(id=$id, name=$name)"
    }

    companion object {

        /**
         * Reads the id, name, display-name, slug and order attributes; display-name and slug fall
         * back to the name, and a missing order becomes 0. For example, order="3" gives 3, while a
         * non-numeric order makes toInt throw.
         */
        fun fromAttributes(lastSync: Long, attributes: XmlNode): Category {
            val id = DateFormats.optGetValue(attributes, "id", null)
            val name = DateFormats.optGetValue(attributes, "name", null)
            val category = Category(id, name)
            category.displayName = DateFormats.optGetValue(attributes, "display-name", category.name)
            category.slug = DateFormats.optGetValue(attributes, "slug", category.name)
            category.order = DateFormats.optGetValue(attributes, "order", "0").toInt()
            category.lastSyncTime = lastSync
            return category
        }
    }
}
