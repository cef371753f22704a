/*
 * Sends a non-fatal error to Crashlytics. It does nothing when crash reporting is disabled.
 */
package app.core

import app.config2.AppConfig
import java.util.Objects

/** Forwards non-fatal [Throwable]s to Crashlytics unless crash reporting is disabled */
class NonFatalErrorReporter(val appConfiguration: AppConfig) : ErrorListener {
    override fun onError(e: Throwable) {
        try {
            if (appConfiguration.appMode.crashReportingDisabled) return
            // If the Crashlytics component is absent, requireNonNull throws with the given
            // message.
            Objects.requireNonNull(com.google.firebase.FirebaseApp.getInstance().get(com.google.firebase.crashlytics.FirebaseCrashlytics::class.java),
                    "FirebaseCrashlytics component is not present.").recordException(e)
        } catch (error: Throwable) {
            // Any failure while reporting is logged here, so onError itself never throws.
            timber.log.Timber.e(error)
        }
    }
}
