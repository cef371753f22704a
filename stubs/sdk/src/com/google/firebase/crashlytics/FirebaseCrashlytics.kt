// A stand-in for outside code that can't be had here: the crash reporting library's entry point,
// with only the member the app calls. No app component provides it, so the app finds none.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    fun recordException(throwable: Throwable) {}
}
