/*
 * Confirms before cancelling a subscription product. A click shows a yes/no dialog: yes hands the
 * fragment and the id to DialogClickListener, and no only dismisses.
 */
package app.account

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.subscription.model.SubscriptionInfo
import com.evsanor.gazette.android.R

class ConfirmCancelClickListener(val fragment: AccountDetailsFragment, val product: SubscriptionInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(fragment) {
            with(product) {
                // No dialog appears while the fragment has no activity.
                activity?.also {
                    AlertDialog.Builder(it,
                                        R.style.Theme_Pressreader_Info_Dialog_Alert)
                            .also {
                                it.setTitle(R.string.confirmation)
                                it.setMessage(R.string.bundle_product_cancel)
                                // Inside with(product), the name id is resolved on product before
                                // the fragment.
                                it.setPositiveButton(R.string.btn_yes, DialogClickListener(fragment, id))
                                it.setNegativeButton(R.string.btn_no, null)
                                it.show()
                            }
                }
            }
        }
    }
}
