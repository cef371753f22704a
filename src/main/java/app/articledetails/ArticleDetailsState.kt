package app.articledetails

import app.contract.ViewState

/**
 * The article details screen keeps no state of its own, so one value stands for it.
 */
object ArticleDetailsState : ViewState
