/*
 * Holds the article_flow_add_comment layout, inflated into this FrameLayout when it is
 * constructed.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.evsanor.gazette.android.R

class AddCommentViewFlow(context: Context, commentsThreadView: BaseCommentsThreadView) :
    FrameLayout(context, null, 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.article_flow_add_comment, this)
    }
}
