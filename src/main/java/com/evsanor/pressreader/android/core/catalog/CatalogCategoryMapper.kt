package com.evsanor.pressreader.android.core.catalog

import app.catalog.Category
import app.catalog.CategoryGroup
import xml.XmlNode

/**
 * Reads the service's own category view (the get-titles-view answer): each category goes into
 * foundCategories under the custom parent, with its position, and each publication, with the
 * categories it is listed under and its night edition, into publications; collections group the
 * cids of each category. Returns the publications.
 */
class CatalogCategoryMapper(
    private val foundCategories: HashMap<String, Category>,
    private val collections: HashMap<String, CategoryGroup>,
    private val cleaner: CatalogEditionCleaner,
    private val publications: MutableList<CatalogEditionCleaner.Publication>,
    private val parent: Category,
    private val positions: HashMap<String, Int>
) : (Any?) -> List<CatalogEditionCleaner.Publication> {

    override fun invoke(response: Any?): List<CatalogEditionCleaner.Publication> {
        val root = response as XmlNode? ?: return publications
        root.child("categories")?.children?.forEach { node ->
            val id = node.getAttribute("id") ?: return@forEach
            val category = Category(id, node.getAttribute("name") ?: id)
            category.displayName = node.getAttribute("display-name") ?: category.name
            category.slug = node.getAttribute("slug") ?: category.slug
            category.order = node.getAttribute("order")?.toIntOrNull() ?: 0
            category.parent = parent
            foundCategories[id] = category
            positions[id] = category.order
        }
        root.child("publications")?.children?.forEach { node ->
            val cid = node.getAttribute("cid") ?: return@forEach
            val categories = node.children.filter { it.name == "category" }.mapNotNull { it.getAttribute("id") }
            publications.add(
                CatalogEditionCleaner.Publication(cid, node.getAttribute("tag") ?: "", categories, emptyList(), emptyList(), node.getAttribute("night-edition") ?: "")
            )
        }
        foundCategories.values.forEach { category ->
            val id = category.id ?: return@forEach
            val cids = publications.filter { id in it.categories }.map { it.cid }
            collections[id] = CategoryGroup(id, category.displayName, category.order, cids)
        }
        return publications
    }
}
