package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.extensions.FragmentActionCallbacks
import logging.Logger
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * When the reported fragment is an AuthorizationFragment, stops listening on the
 * router and removes the fragment from its router.
 */
class FragmentAttachListener(
    private val routerFragment: RouterFragment,
    private val listener: FragmentActionCallbacks,
    private val fragment: AuthorizationFragment
) : Function2<FragmentManager, Fragment, Unit> {
    override fun invoke(
        fragmentManager: FragmentManager,
        topFragment: Fragment
    ) {
        // Any AuthorizationFragment on top triggers this, not only the one held here.
        if (topFragment is AuthorizationFragment) {
            // The back stack listener is removed before the fragment, so it is not called again
            // for this removal.
            routerFragment.removeBackStackListener(listener)
            try {
                // A NullPointerException raised during removal is logged and not rethrown, so the
                // callback never crashes the caller.
                fragment.getRouterFragment()?.removeFragment(fragment)
            } catch (e: NullPointerException) {
                Logger.error(e)
            }
        }
    }
}
