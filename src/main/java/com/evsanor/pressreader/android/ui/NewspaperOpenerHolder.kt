package com.evsanor.pressreader.android.ui

import app.library.actions.NewspaperOpener2

/** Holds the issue opener of the order screen: attached while the screen is resumed, null otherwise. */
class NewspaperOpenerHolder {
    var opener: NewspaperOpener2? = null
        private set

    fun attach(opener: NewspaperOpener2?) {
        this.opener = opener
    }
}
