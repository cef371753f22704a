/*
 * Converts a featured-content document DTO to an entity by calling toEntity and casting the result
 * to the entity Document type.
 */
package app.featured.data

import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContentDto

internal suspend fun FeaturedDocumentCoroutine(document: FeaturedContentDto.Document): FeaturedContentEntity.Document =
    document.toEntity() as FeaturedContentEntity.Document
