/*
 * Fills a masthead TextView with a publication logo or a fallback text. setTextWithLogo loads the
 * logo as a bitmap through Glide and, once it is ready, shows it as a left compound drawable with
 * empty text. On failure, or with no URL, it clears the drawables and shows the fallback text.
 * setMastheadText switches to the large font only when the text fits the max width at that size.
 */
package app.publications.helpers

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import display.DisplayUtils
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R

private fun setMastheadText(view: TextView, mastheadText: String?) {
    val largeSize = view.resources.getDimension(R.dimen.publication_details_masthead_large_font)
    val paint = Paint(view.paint)
    paint.textSize = largeSize
    val maxWidth = view.resources.getDimension(R.dimen.publication_details_masthead_max_width)
    // Measured with a copy of the view's paint set to the large size. Null text measures as empty,
    // width 0, so the large size applies; text that doesn't fit keeps the current size.
    if (paint.measureText(mastheadText.orEmpty()) < maxWidth) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeSize)
    }
    view.text = mastheadText
}

fun TextView.setTextWithLogo(logoUrl: String?, fallbackText: String?) {
    val textView = this
    if (!logoUrl.isNullOrEmpty()) {
        val requestManger = Glide.with(textView.context)
        val request = requestManger.asBitmap()
            .load(logoUrl)
        request.into(
            object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                    val bitmap = resource
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                        BitmapDrawable(textView.context.resources, bitmap),
                        null,
                        null,
                        null
                    )
                    // An 8 dp gap between logo and text, converted to pixels by display density.
                    val padding = (8 * DisplayUtils.density).toInt()
                    textView.compoundDrawablePadding = padding
                    setMastheadText(textView, "")
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    setMastheadText(textView, fallbackText)
                }
            }
        )
    } else {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        setMastheadText(textView, fallbackText)
    }
}
