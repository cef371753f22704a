/*
 * Inflates the bookmark social-info layout into this LinearLayout and keeps its avatar, username,
 * text and "more" views for callers to fill in.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.AvatarView

class SocialInfoBookmark(context: Context) : LinearLayout(context) {

    val imgAvatar: AvatarView
    val txtUsername: TextView
    val txtText: TextView
    val txtMore: TextView

    init {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.article_socialinfo_bookmark, this, true)
        imgAvatar = view.findViewById(R.id.avatar)
        txtUsername = view.findViewById(R.id.username)
        val txt_time = view.findViewById<View>(R.id.post_date) as TextView
        txtText = view.findViewById(com.comscore.R.id.text)
        txtMore = view.findViewById(R.id.text_more)
    }

    /**
     * The avatar is released each time the view leaves the window, before the superclass handles
     * the detach.
     */
    override fun onDetachedFromWindow() {
        imgAvatar.release()
        super.onDetachedFromWindow()
    }
}
