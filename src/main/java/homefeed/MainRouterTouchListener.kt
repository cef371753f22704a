/*
 * When a touch on the view ends, opens the default search page through the app's navigation
 * controller, passing the fragment's mainRouter.
 */
package homefeed

import android.view.MotionEvent
import android.view.View
import app.di2.AppComponent2

class MainRouterTouchListener(private val fragment: HomeFeedFragment) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {

        with(fragment) {

            if (event.action == MotionEvent.ACTION_UP) {

                with(AppComponent2.getInstance().navigationController) {

                    openSearchPageDefault(
                        mainRouter,
                        false
                    )

                }

            }

        }

        // Every event is consumed, so the view's own touch handling never receives any of them.
        return true

    }

}
