/*
 * While search results are loading, lifting a finger clears focus from the search field and hides
 * the keyboard.
 */
package app.publications3

import android.view.MotionEvent
import app.binding.SearchLayoutBinding
import app.reader.MotionEventListener

class SearchTouchListener(val owner: SearchFragment, val binding: SearchLayoutBinding) :
    MotionEventListener {
    override fun onMotionEvent(event: MotionEvent?) {
        // The == true check treats a missing loading value as not loading, and a null event never
        // matches ACTION_UP.
        if (owner.viewModel.combinedLoading.getValue() == true && event?.action == MotionEvent.ACTION_UP) {
            binding.searchView.clearFocusAndHideKeyboard()
        }
    }
}
