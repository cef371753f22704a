/*
 * Walks nested XML category nodes into a shared map keyed by each node's name attribute, linking
 * each category to the category of its parent node.
 */
package app.catalog

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater
import util.DateFormats
import xml.XmlNode

class CategoryLoader(@JvmField val catalog: CatalogUpdater) {

    @JvmField var service: Service = catalog.service!!

    fun parseCategories(
        categories: HashMap<String, Category>,
        parser: XmlNode,
        parent: Category?
    ) {
        for (currentNode in parser.children) {
            val nameAttr = currentNode["name"]
            // An existing entry is updated in place, so the same Category object stays in the map
            // with its fields and parent overwritten; a new name gets a fresh category added to
            // the map.
            val category = if (categories.containsKey(nameAttr)) {
                categories[nameAttr]!!.apply {
                    name = DateFormats.optGetValue(currentNode, "name", null)
                    displayName = DateFormats.optGetValue(currentNode, "display-name", name)
                    slug = DateFormats.optGetValue(currentNode, "slug", name)
                    id = DateFormats.optGetValue(currentNode, "id", id)
                    order = DateFormats.optGetValue(currentNode, "order", "0").toInt()
                    this.parent = parent
                }
            } else {
                Category.fromAttributes(service.serviceId, currentNode).also {
                    it.parent = parent
                    categories[nameAttr] = it
                }
            }
            // Recurse depth-first with this category as the parent of the node's children.
            parseCategories(categories, currentNode, category)
        }
    }

}
