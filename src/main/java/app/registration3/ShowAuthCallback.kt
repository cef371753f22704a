package app.registration3

/** After the "already signed in elsewhere" alert, registration is not offered: the screen closes. */
class ShowAuthCallback(private val fragment: RegistrationFragment) : Runnable {
    override fun run() {
        fragment.finish()
    }
}
