package app.zensavel

import android.view.View
import androidx.fragment.app.Fragment
import app.di2.AppComponent2 as AppContext
import app.home2.HomeFragment

class ChannelClickListener(
    private val fragment: Fragment,
    private val type: Int
) : View.OnClickListener {

    /**
     * Type 0 refreshes channels and needs an ZensaVelFragment; any other type needs a
     * HomeFragment, otherwise the cast throws.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> (fragment as ZensaVelFragment).viewModel.refreshChannels()

            else -> {
                val router = AppContext.get().router
                router.openSearchPageDefault(
                    (fragment as HomeFragment).routerFragment,
                    false
                )
            }
        }
    }
}
