package app.extensions

import android.view.View
import android.view.accessibility.AccessibilityEvent

/** Reports a click on this view to the accessibility framework. */
fun View.recordViewClick() = sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
