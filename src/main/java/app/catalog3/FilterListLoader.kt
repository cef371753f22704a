/*
 * Turns the Boolean from the issues-loading step into a Single holding a category list and an
 * image string, for PublicationsLoader to store as its loaded categories and main image.
 */
package app.catalog3

import app.api.ImageUrlProvider
import app.catalog.Category

class FilterListLoader(
    private val categories: List<Category>,
    private val loader: PublicationsLoader
) : Function1<Boolean, io.reactivex.Single<Pair<List<Category>, String>>> {
    override fun invoke(reload: Boolean): io.reactivex.Single<Pair<List<Category>, String>> {
        return if (reload) {
            // Hands back the very list given to the constructor, so PublicationsLoadCallback can
            // spot this branch by identity and restore the earlier state.
            io.reactivex.Single.just(categories to "")
        } else {
            val categoryList = io.reactivex.Single.fromCallable(CategoryListCallable.INSTANCE)
            val mainImage = ImageUrlProvider.getThumbnailUrls(loader.currentService())
            io.reactivex.Single.zip(categoryList, mainImage, ListStringPairFactory::invoke)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }
    }
}
