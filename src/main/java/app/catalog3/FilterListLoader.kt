package app.catalog3

import api.CategoryMainImageLoader
import app.catalog.Category

class FilterListLoader(
    private val categories: List<Category>,
    private val loader: PublicationsLoader
) : Function1<Boolean, wt.u_2<Pair<List<Category>, String>>> {
    /**
     * With reload true, the passed categories are returned unchanged with an empty string, so the
     * caller can tell by identity that nothing was fetched.
     */
    override fun invoke(reload: Boolean): wt.u_2<Pair<List<Category>, String>> {
        return if (reload) {
            wt.u_2.r(categories to "")
        } else {
            val categoryList = wt.u_2.q(CategoryListCallable)
            val mainImage = CategoryMainImageLoader.loadMainImage(loader.currentService())
            // Waits for both the category list and the main image, then pairs them.
            wt.u_2.I(categoryList, mainImage, ListStringPairFactory::invoke)
                .C(su.a_2.c)
        }
    }
}
