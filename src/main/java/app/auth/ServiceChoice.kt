package app.auth

/**
 * The sign-in a service chooser completes: the chosen one of options (service names, in the
 * dialog's item order) is registered with these credentials.
 */
class ServiceChoice(
    val controller: AuthorizationController,
    val userName: String,
    val password: String,
    val clientName: String,
    val options: List<String>,
)
