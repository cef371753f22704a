package com.evsanor.pressreader.android

import app.article4.ArticleActionListener

/** The smart-flow router's action listener: refreshes the page view's controls when an action ends. */
class SmartFlowListener(val view: NewspaperView) : ArticleActionListener() {
    override fun onActionCleared() {
        view.updateControls()
    }
}
