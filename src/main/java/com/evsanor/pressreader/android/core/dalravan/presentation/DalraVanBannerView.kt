/*
 * Custom banner that fills itself from a configuration item with a colour or gradient background,
 * an SVG logo loaded asynchronously, and coloured text. The first bind creates a binder that
 * inflates the style's layout into this view, and later binds reuse it. The binder's binding and
 * style then decide which logo view and text view are written to.
 */
package com.evsanor.pressreader.android.core.dalravan.presentation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.evsanor.pressreader.android.databinding.ViewDalraVanBannerBinding
import com.evsanor.pressreader.android.databinding.ViewDalraVanBannerTabletBinding
import app.settings.DalraVanConfigurationItem
import util.dpToPx

class DalraVanBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until the first bind. After that it keeps the style passed on that first call.
     */
    private var bannerBinder: DalraVanBannerBinder? = null

    enum class Style {
        DEFAULT,
        TABLET_CATALOG
    }

    fun bind(
        dalraVanConfigurationItem: DalraVanConfigurationItem,
        style: Style
    ) {
        // Only the first call inflates. A later bind with another style still uses the layout
        // chosen first.
        if (bannerBinder == null) {
            bannerBinder = DalraVanBannerBinder(context, this, style)
        }

        // A gradient needs both an angle and at least one colour. For example, angle 90 with two
        // colours gives a bottom-to-top blend with 4dp corners, and an unlisted angle such as 30
        // falls back to LEFT_RIGHT.
        if (dalraVanConfigurationItem.colorAngle != null && dalraVanConfigurationItem.colors.isNotEmpty()) {
            // Gradient angle in degrees mapped to a drawable direction
            val orientation = when (dalraVanConfigurationItem.colorAngle) {
                0 -> GradientDrawable.Orientation.LEFT_RIGHT
                45 -> GradientDrawable.Orientation.BL_TR
                90 -> GradientDrawable.Orientation.BOTTOM_TOP
                135 -> GradientDrawable.Orientation.BR_TL
                180 -> GradientDrawable.Orientation.RIGHT_LEFT
                225 -> GradientDrawable.Orientation.TR_BL
                270 -> GradientDrawable.Orientation.TOP_BOTTOM
                315 -> GradientDrawable.Orientation.TL_BR
                else -> GradientDrawable.Orientation.LEFT_RIGHT
            }
            // Color.parseColor throws IllegalArgumentException for an unparsable string, so one
            // bad entry aborts the whole bind.
            val dalraVanColorsInt = dalraVanConfigurationItem.colors.map { color ->
                Color.parseColor(color)
            }.toIntArray()
            val gradientDrawable = GradientDrawable(orientation, dalraVanColorsInt).apply {
                cornerRadius = context.dpToPx(4).toFloat()
            }
            background = gradientDrawable
        } else if (dalraVanConfigurationItem.colors.isNotEmpty()) {
            setBackgroundColor(Color.parseColor(dalraVanConfigurationItem.colors.first()))
        }

        if (dalraVanConfigurationItem.logoSvg.isNotEmpty()) {
            bannerBinder?.let {
                val imageView = when (it.style) {
                    Style.DEFAULT -> {
                        (it.binding as ViewDalraVanBannerBinding).logoImageView
                    }
                    Style.TABLET_CATALOG -> {
                        (it.binding as ViewDalraVanBannerTabletBinding).logoImageView
                    }
                }

                imageView?.let { logo ->
                    // Loader with SVG support; the current drawable is kept as placeholder
                    val imageLoader = ImageLoader.Builder(logo.context)
                        .components { add(SvgDecoder.Factory()) }
                        .build()
                    val request = ImageRequest.Builder(logo.context)
                        .placeholder(logo.drawable)
                        .data(dalraVanConfigurationItem.logoSvg)
                        .target(logo)
                        .build()
                    // enqueue returns at once, and the image is set on logo later.
                    imageLoader.enqueue(request)
                }
            }
        }

        bannerBinder?.mainText?.text = dalraVanConfigurationItem.bannerText
        // The text colour is parsed the same way and throws on an unparsable string.
        bannerBinder?.mainText?.setTextColor(Color.parseColor(dalraVanConfigurationItem.textColor))
    }
}
