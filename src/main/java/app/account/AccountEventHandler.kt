/*
 * Turns any invocation into a loading effect sent through the view model.
 */
package app.account

class AccountEventHandler(private val viewModel: AccountViewModel) : (Any?) -> Unit {
    override fun invoke(subscription: Any?) {
        viewModel.sendEffect(SettingsEffect.LoadingEffect(true))
    }
}
