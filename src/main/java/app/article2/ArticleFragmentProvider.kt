/*
 * Returns the same fragment it was built with on every call.
 */
package app.article2

import androidx.fragment.app.Fragment

class ArticleFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
