package app.events

/**
 * Posted when settings reset the onboarding; status is the onboarding completion code that the
 * new session reports.
 */
data class SettingsEvent(val status: Int)
