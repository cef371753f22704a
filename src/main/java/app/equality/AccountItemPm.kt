/*
 * Account row model for list diffing: matchesId tells whether two items are the same entry, and
 * matchesContent tells whether what they show differs. Each check applies its list of field
 * selectors to both items and requires every pair of values to match. Identity rests only on the
 * service id, so two items whose service or id is missing both yield null and match each other by
 * id.
 */
package app.equality

import app.lists.ListEquality
import com.evsanor.pressreader.android.core.Service

data class AccountItemPm(
    val enabled: Boolean,
    val selected: Boolean,
    val service: Service?,
    val title: String?,
    val secondary: String?,
    val isAvatarAvailable: Boolean,
    val avatarUrl: String?,
) : EqualityItem {
    private object AccountItemPmEnabledSelector {
        val ENABLED_SELECTOR: (AccountItemPm) -> Any? = { it.enabled }
    }
    private object AccountItemPmSelectedSelector {
        val SELECTED_SELECTOR: (AccountItemPm) -> Any? = { it.selected }
    }
    private object AccountItemPmServiceSelector {
        val SERVICE_SELECTOR: (AccountItemPm) -> Any? = { it.service }
    }
    private object AccountItemPmTitleSelector {
        val TITLE_SELECTOR: (AccountItemPm) -> Any? = { it.title }
    }
    private object AccountItemPmSecondarySelector {
        val SECONDARY_SELECTOR: (AccountItemPm) -> Any? = { it.secondary }
    }
    private object AccountItemPmServiceIdSelector {
        /**
         * A missing service or service id yields null rather than failing.
         */
        val SERVICE_ID_SELECTOR: (AccountItemPm) -> Any? = { it.service?.serviceId?.toLong() }
    }
    /**
     * isAvatarAvailable and avatarUrl are not compared, so a change to only those fields keeps
     * matchesContent true; service is compared as a whole with equals.
     */
    override fun matchesContent(other: Any?): Boolean =
        other is AccountItemPm && listOf(
            AccountItemPmEnabledSelector.ENABLED_SELECTOR,
            AccountItemPmSelectedSelector.SELECTED_SELECTOR,
            AccountItemPmServiceSelector.SERVICE_SELECTOR,
            AccountItemPmTitleSelector.TITLE_SELECTOR,
            AccountItemPmSecondarySelector.SECONDARY_SELECTOR
        ).all { valuesMatch(it(this), it(other)) }
    override fun matchesId(other: Any?): Boolean =
        other is AccountItemPm && listOf(AccountItemPmServiceIdSelector.SERVICE_ID_SELECTOR).all { valuesMatch(it(this), it(other)) }

    // Lists are compared element by element, anything else with equals
    private fun valuesMatch(first: Any?, second: Any?): Boolean =
        if (first is List<*>) second is List<*> && ListEquality.areEqual(first, second) else first == second
}
