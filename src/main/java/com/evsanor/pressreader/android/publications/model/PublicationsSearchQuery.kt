/*
 * Pairs the search text with the repository sort order for a publication search.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog4.PublicationRepository

data class PublicationsSearchQuery(
    val text: String,
    val sorting: PublicationRepository.SortOrder
)
