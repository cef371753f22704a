/*
 * One-shot About screen effects: navigate back, or open a possibly-null link.
 */
package app.about

import app.contract.MarkerContract

sealed interface AboutEffect : MarkerContract {
    object OnBackEffect : AboutEffect
    data class OpenUrl(val url: String?) : AboutEffect
}
