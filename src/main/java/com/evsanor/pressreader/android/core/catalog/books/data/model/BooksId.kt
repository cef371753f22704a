/*
 * Gson fills ids from the JSON array under the ids key, as strings.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BooksId(@SerializedName("ids") val ids: List<String>)
