/*
 * Handles the try-for-free click by calling onShown on the owner's listener, if a listener is set.
 */
package app.mylibrary

import android.view.View

class SplashTryClickListener(private val owner: SplashFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment: SplashFragment2 = owner
        val listener = fragment.listener
        listener?.onShown()
    }
}
