/*
 * Records a newspaper's favorite flag, title and notification choice.
 */
package com.evsanor.pressreader.android.publications.model

data class FavoriteStatus(
        val isFavorite: Boolean,
        val newspaperTitle: String,
        val showNotification: Boolean)
