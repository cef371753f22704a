package app.order

import com.evsanor.pressreader.android.ui.OrderViewModel
import io.reactivex.functions.Action

/** After the favorite toggle is saved, listens again for favorite changes made elsewhere. */
class FavoriteSavedAction(private val viewModel: OrderViewModel) : Action {
    override fun run() {
        viewModel.subscribeFavoriteChanges()
    }
}
