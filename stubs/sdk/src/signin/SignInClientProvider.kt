// A stand-in for outside code that can't be had here: the Piano ID sign-in SDK's client holder.
package signin

class SignInClientProvider {
    fun client(): SignInClient = SignInClient()

    companion object {
        @JvmStatic val instance = SignInClientProvider()
    }
}
