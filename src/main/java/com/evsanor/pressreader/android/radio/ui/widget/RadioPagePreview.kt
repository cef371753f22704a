package com.evsanor.pressreader.android.radio.ui.widget

import android.content.Context
import android.widget.FrameLayout

/**
 * The page preview the radio screen puts behind its controls; the home feed radio uses
 * [HomeFeedRadioPagePreview].
 */
open class RadioPagePreview(context: Context) : FrameLayout(context)

class HomeFeedRadioPagePreview(context: Context) : RadioPagePreview(context)
