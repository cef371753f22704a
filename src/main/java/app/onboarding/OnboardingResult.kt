/*
 * Finish carries the destination string and an isSkipped flag.
 */
package app.onboarding

import app.ui4.Latch

sealed class OnboardingResult : Latch() {
    data class Finish(val destination: String, val isSkipped: Boolean) : OnboardingResult()
}
