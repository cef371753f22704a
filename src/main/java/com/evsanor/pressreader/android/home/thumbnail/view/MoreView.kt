/*
 * A frame layout that inflates the more_view layout into itself when it is constructed, so its
 * children come from that layout resource.
 */
package com.evsanor.pressreader.android.home.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.evsanor.gazette.android.R

class MoreView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.more_view, this)
    }
}
