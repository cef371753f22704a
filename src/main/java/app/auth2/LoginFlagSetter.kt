/*
 * Marks the provider's login as completed when run.
 */
package app.auth2

internal class LoginFlagSetter(private val provider: ExternalAuthProvider) : Runnable {

    override fun run() {
        provider.completed = true
    }
}
