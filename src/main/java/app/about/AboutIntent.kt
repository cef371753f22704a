/*
 * User actions the About screen sends: closing, or clicking a link.
 */
package app.about

import app.contract.TagContract

sealed interface AboutIntent : TagContract {
    object OnCloseClicked : AboutIntent
    data class OnUrlItemClicked(val url: String?) : AboutIntent
}
