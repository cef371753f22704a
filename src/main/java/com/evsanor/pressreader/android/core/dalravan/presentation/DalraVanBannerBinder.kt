/*
 * Inflates one of two banner layouts, picked by style, into a given parent and exposes their
 * shared main text view. The style is fixed at construction, and the getter casts the binding back
 * to the concrete type that the same style chose.
 */
package com.evsanor.pressreader.android.core.dalravan.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.evsanor.pressreader.android.databinding.ViewDalraVanBannerBinding
import com.evsanor.pressreader.android.databinding.ViewDalraVanBannerTabletBinding

internal class DalraVanBannerBinder(
    context: Context,
    parent: ViewGroup,
    styleName: DalraVanBannerView.Style
) {

    val binding: ViewBinding
    val style: DalraVanBannerView.Style = styleName

    init {
        // Both branches inflate into parent, so the banner views end up under the view passed in
        // rather than in a detached root.
        binding = when (styleName) {
            DalraVanBannerView.Style.DEFAULT -> {
                ViewDalraVanBannerBinding.inflate(LayoutInflater.from(context), parent)
            }
            DalraVanBannerView.Style.TABLET_CATALOG -> {
                ViewDalraVanBannerTabletBinding.inflate(LayoutInflater.from(context), parent)
            }
        }
    }

    val mainText: TextView
        get() {
            // The cast matches because style and binding both come from styleName; casting to the
            // other binding type would throw ClassCastException.
            return when (style) {
                DalraVanBannerView.Style.DEFAULT -> {
                    (binding as ViewDalraVanBannerBinding).mainText
                }
                DalraVanBannerView.Style.TABLET_CATALOG -> {
                    (binding as ViewDalraVanBannerTabletBinding).mainText
                }
            }
        }
}
