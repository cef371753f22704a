/*
 * Exposes a fixed fragment as a function returning that same instance.
 */
package app.radio

import androidx.fragment.app.Fragment

class FragmentProvider(val fragment: Fragment) :
    () -> Fragment {
    override fun invoke(): Fragment {
        return this.fragment
    }
}
