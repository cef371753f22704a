/*
 * Handles each issue-list resource given to the order view model. Loading emissions are ignored,
 * and every other emission first sends OnShowCalendar. An error with no data ends loading and
 * sends OnOpenSettings. A success with data turns each issue into an IssueDateInfo, picks default
 * dates, updates the checkbox, supplement and radio flags, stores the dates, refreshes the menu
 * and completes loading.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import app.ui4.Resource

internal class IssueListLoadHandler(private val viewModel: OrderViewModel) :
    (Resource<List<Issue>?>) -> Unit {

    override fun invoke(items: Resource<List<Issue>?>) {
        if (items is Resource.LoadingResource<*>) {
            return
        }
        with(viewModel) {
            sendEffect(ViewEffect.OnShowCalendar)
            val actualItems = items.data
            // Empty or null data that is not an error returns here without calling onLoadComplete.
            if (actualItems.isNullOrEmpty()) {
                if (items is Resource.ErrorResource) {
                    onLoadComplete()

                    sendEffect(ViewEffect.OnOpenSettings)
                }

                return
            }

            if (items is Resource.SuccessResource) {
                val dates = ArrayList<IssueDateInfo>()
                for (item in actualItems) {
                    val issue = item
                    dates.add(IssueDateInfo(issue))
                }

                if (orderState.date == null && dates.isNotEmpty()) {
                    setSelectedDate(dates[0])
                }

                updateState(
                    state.copy(
                        isSubscriptionsChecked = orderState.hasFreeAccess,
                        isSupplementVisible = orderState.isSingle,
                        isRadioEnabled = orderState.hasFreeAccess
                    )
                )

                catalogState2.issues = dates

                // Falls back to the last date, so three issues give dates[2], while
                // setSelectedDate above takes dates[0].
                with(catalogState2.orderState){
                    if(date == null){
                        date = dates.last()
                    }
                }

                updateMenu(false)

                onLoadComplete()
            }
        }
    }
}
