package events

import android.view.View

/**
 * Posted on the event bus when a screen reports a user interface step of the given type, with the
 * view it concerns, if any.
 */
class UiEvent(val type: Type, val view: View?) {
    enum class Type
}
