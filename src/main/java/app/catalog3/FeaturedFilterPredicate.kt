package app.catalog3

/**
 * Matches filters in Featured mode; CatalogCache uses it to drop cached featured results after
 * featured content changes.
 */
internal object FeaturedFilterPredicate : kotlin.Function1<com.evsanor.pressreader.android.core.catalog.NewspaperFilter, kotlin.Boolean> {
    override fun invoke(filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter): kotlin.Boolean {
        return filter.mode == com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode.Featured
    }
}
