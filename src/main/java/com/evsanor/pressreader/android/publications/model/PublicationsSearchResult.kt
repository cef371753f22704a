/*
 * Bundles a publication search: the NewspaperFilter used, matching issues wrapped in Resource, and
 * country, category and language lists; regions and custom categories default to null when
 * omitted.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

data class PublicationsSearchResult(
    val filter: NewspaperFilter,
    val newspapers: Resource<List<Issue>>,
    val countries: List<Country>,
    val categories: List<Category>,
    val languages: List<Language>,
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null
)
