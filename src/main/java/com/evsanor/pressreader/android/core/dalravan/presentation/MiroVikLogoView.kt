/*
 * Inflates its layout with attachToRoot set, so the layout's views become children of this
 * LinearLayout and are reached through binding.
 */
package com.evsanor.pressreader.android.core.dalravan.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evsanor.pressreader.android.databinding.ViewMiroVikLogoBinding

class MiroVikLogoView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    val binding: ViewMiroVikLogoBinding

    init {
        binding = ViewMiroVikLogoBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
