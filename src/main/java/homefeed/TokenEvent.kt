/*
 * Marker events: either the initial state, or the last token string provided.
 */
package homefeed

import app.contract.MarkerContract

sealed interface TokenEvent : MarkerContract {

    object Initial : TokenEvent

    data class OnLastTokenProvided(val lastToken: String) : TokenEvent

}
