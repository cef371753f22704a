package app.reading.widgets

import app.collection.Placeholder

/**
 * Target of the root component's injectViewportView: holds the placeholder it is given.
 */
class ViewportView {
    lateinit var placeholder: Placeholder
}
