/*
 * Holds the book licenses that Gson reads from the JSON items array.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BooksLicenses(@SerializedName("items") val items: List<BookActiveLicense>)
