/*
 * Data holder for one Issue, with generated value equality and copy.
 */
package app.events

import com.evsanor.pressreader.android.core.catalog.Issue

data class PublicationFavoriteChanged(
    val newspaper: Issue,
)
