package app.registration3

/** Posted on the event bus once a sign-up or account registration request has succeeded. */
class RegistrationStarredResult
