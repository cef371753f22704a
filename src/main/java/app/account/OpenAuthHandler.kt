package app.account

/**
 * A helper class to process the opening of the authorization screen.
 */
internal class OpenAuthHandler(
    private val presenter: AccountViewModel,
): (String?) -> Unit {

    override fun invoke(uri: String?) {
        // A null uri throws here, before any effect is sent.
        presenter.sendEffect(SettingsEffect.OpenAuthEffect(uri!!))
    }
}
