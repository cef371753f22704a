package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R

/**
 * Round picture of a user, loaded from its URL.
 */
class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun load(url: String?) {
        Glide.with(this).load(url).circleCrop().into(this)
    }

    /** Loads the picture from [url], or from [cachedUrl] when there is none. */
    fun loadAvatar(url: String?, cachedUrl: String?) = load(url ?: cachedUrl)

    /** Shows [name]'s picture from [url], or the placeholder when there is no URL. */
    fun setAvatar(name: String?, url: String?) = if (url.isNullOrEmpty()) showPlaceholder() else load(url)

    fun showPlaceholder() {
        Glide.with(this).clear(this)
        setImageResource(R.drawable.ic_account)
    }

    fun release() = Glide.with(this).clear(this)
}
