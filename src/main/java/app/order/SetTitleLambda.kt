/*
 * Stores the received string as the state's masthead URL and the fixed text given at construction
 * as the masthead title, replacing both in one update.
 */
package app.order

import com.evsanor.pressreader.android.ui.OrderViewModel as NewOrderViewModel

internal class SetTitleLambda(
    private val viewModel: NewOrderViewModel,
    private val text: String,
) : Function1<String, Unit> {
    override fun invoke(title: String) {
        viewModel.updateState(
            viewModel.state.value.copy(
                mastHeadUrl = title,
                mastheadTitle = text,
            )
        )
    }
}
