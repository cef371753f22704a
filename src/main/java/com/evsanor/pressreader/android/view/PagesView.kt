package com.evsanor.pressreader.android.view

/** A view listing an issue's pages, some of them selected, that can bring one page into view. */
interface PagesView {
    val selectedPages: Set<Int>?

    fun showPage(index: Int)
}
