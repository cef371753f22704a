package app.catalog3

/**
 * Matches filters in Favorites mode; CatalogCache uses it to drop cached favourites results after
 * a favourite changes.
 */
internal object FavoritesFilterPredicate : kotlin.Function1<com.evsanor.pressreader.android.core.catalog.NewspaperFilter, kotlin.Boolean> {
    override fun invoke(filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter): kotlin.Boolean {
        return filter.mode == com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode.Favorites
    }
}
