package app.render

import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.RequestBuilder

/** A cover thumbnail request: the width asked for (0 for none); subclasses build the Glide request. */
abstract class ThumbnailParams : Cloneable {
    @JvmField
    var width = 0

    /** Whether the cover is scaled to fill the view's height rather than its width. */
    @JvmField
    var fillHeight = false

    public override fun clone(): Any = super.clone()

    abstract fun load(view: View): RequestBuilder<Bitmap>
}
