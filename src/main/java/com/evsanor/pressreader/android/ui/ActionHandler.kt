/*
 * Adapts NewspaperOpener2 to the details fragment: a reset is passed on as an OnRefresh action.
 * The activity must implement IdleTimeoutActivity, or the constructor cast throws.
 */
package com.evsanor.pressreader.android.ui

import app.listeners.IdleTimeoutActivity
import app.library.actions.NewspaperOpener2
import androidx.fragment.app.FragmentActivity

class ActionHandler(private val fragment: PublicationDetailsFragment, activity: FragmentActivity) :
    NewspaperOpener2(activity as IdleTimeoutActivity) {

    override fun reset() {
        fragment.dispatch(ViewAction.OnRefresh)
    }
}
