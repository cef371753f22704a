/*
 * Sealed event hierarchy built on Latch, with one default case.
 */
package app.publications4

import app.ui4.Latch

sealed class HubEvent : Latch() {
    class HubEventDefault: HubEvent()
}
