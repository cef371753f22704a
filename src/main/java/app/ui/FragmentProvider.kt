/*
 * Returns the same fragment, given at construction, on every call.
 */
package app.ui

import androidx.fragment.app.Fragment

class FragmentProvider (private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
