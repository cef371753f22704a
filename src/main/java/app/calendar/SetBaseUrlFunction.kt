/*
 * Stores a received thumbnail base URL on the item view model.
 */
package app.calendar

internal class SetBaseUrlFunction(private val viewModel: NewspaperItemViewModel) : (String) -> Unit {
    override fun invoke(s: String) {
        viewModel.baseUrl = s
    }
}
