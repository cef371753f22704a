package com.evsanor.pressreader.android.radio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** A horizontal bar of the article played: its length and the time elapsed, in seconds. */
class RadioArticlesPlayerView(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    var maxLength: Int
        get() = max
        set(value) { max = value }

    var elapsedTime: Int
        get() = progress
        set(value) { progress = value }
}
