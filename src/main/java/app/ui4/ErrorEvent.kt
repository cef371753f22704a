/*
 * Describes an error dialog by its title, its message and two labelled actions.
 */
package app.ui4

data class ErrorEvent(
    val title: String,
    val message: String,
    val positiveAction: ErrorAction,
    val negativeAction: ErrorAction
) : DialogBase()
