package ct

import androidx.viewpager.widget.ViewPager

/**
 * Hands the index of each newly selected page to the given action.
 */
class PageSelectedListener(private val action: (Int) -> Unit) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        action(position)
    }
}
