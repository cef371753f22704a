// A stand-in for outside code that can't be had here: the Piano ID sign-in SDK's results.
package signinresult

import io.piano.android.id.models.PianoIdToken

sealed class SignInResult

class SignInSuccess(val token: PianoIdToken?) : SignInResult()

class SignInError(val error: Throwable) : SignInResult()
