/*
 * On any error, clears the masthead URL in the view model state and shows the given text as the
 * masthead title; the throwable itself is not used.
 */
package app.order

import com.evsanor.pressreader.android.ui.OrderViewModel as NewOrderViewModel

internal class ResetOnErrorLambda(
    private val viewModel: NewOrderViewModel,
    private val text: String,
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        viewModel.updateState(
            viewModel.state.value.copy(
                mastHeadUrl = "",
                mastheadTitle = text,
            )
        )
    }
}
