/*
 * Stores the received string as the state's masthead URL and the fixed value given at construction
 * as the masthead title, replacing both in one update.
 */
package app.order

import com.evsanor.pressreader.android.ui.OrderViewModel as NewOrderViewModel

internal class SetSubtitleLambda(private val viewModel: NewOrderViewModel, private val value: String) : Function1<String, Unit> {
    override fun invoke(subtitle: String) {
        viewModel.updateState(
            viewModel.state.value.copy(
                mastHeadUrl = subtitle,
                mastheadTitle = value,
            )
        )
    }
}
