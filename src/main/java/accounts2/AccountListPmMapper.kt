/*
 * Builds the whole account list: each service becomes a row through the shared
 * AccountItemPmMapper, then an optional header-type item and an optional sign-in item follow.
 * Callers set selectedService and the three flags before calling map, because map reads them on
 * every call.
 */
package accounts2

import app.equality.PremiumBannerItem as AddAccountItem
import app.equality.ItemKey
import app.equality.EqualityItem as ListItem
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import mappers.Mapper

class AccountListPmMapper(private val accountItemPmMapper: AccountItemPmMapper) : Mapper<List<Service>, List<ListItem>>() {

    var selectedService: Service? = null
    var showSignInItem: Boolean = false
    var isAddAccountMode: Boolean = false
    var showHeaderItem: Boolean = false

    public override fun map(from: List<Service>): List<ListItem> {

        val items = ArrayList<ListItem>()

        // The item mapper's selection is overwritten each time, so rows compare against this
        // mapper's current selectedService.
        with(accountItemPmMapper) {
            selectedService = this@AccountListPmMapper.selectedService
        }

        items.addAll(accountItemPmMapper.mapAll(from))
        if (showHeaderItem) {
            items.add(AddAccountItem())
        }
        if (showSignInItem) {
            // The label of the trailing row depends on isAddAccountMode.
            items.add(
                ItemKey(
                    if (isAddAccountMode) {
                        R.string.add_account
                    } else {
                        R.string.sing_in
                    }
                )
            )
        }

        return items
    }
}
