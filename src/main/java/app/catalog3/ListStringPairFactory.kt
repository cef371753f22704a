/*
 * Combining function for FilterListLoader's zip: pairs the category list with the string.
 */
package app.catalog3

import app.catalog.Category

object ListStringPairFactory : Function2<List<Category>, String, Pair<List<Category>, String>> {
    override fun invoke(t1: List<Category>, t2: String): Pair<List<Category>, String> = t1 to t2
}
