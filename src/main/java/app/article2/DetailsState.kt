package app.article2

import app.contract.ViewState

/**
 * State of the article details shown in the pager.
 */
sealed class DetailsState : ViewState {
    /** The details were closed; the pager then keeps to the single current article. */
    object Closed : DetailsState()
}
