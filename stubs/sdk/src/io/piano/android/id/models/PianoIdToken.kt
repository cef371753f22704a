// A stand-in for outside code that can't be had here: the Piano ID sign-in SDK's token, with only
// the member the app reads.
package io.piano.android.id.models

class PianoIdToken(val accessToken: String)
