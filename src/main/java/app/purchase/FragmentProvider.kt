/*
 * Function object that returns the fragment it was constructed with.
 */
package app.purchase

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
