/*
 * Context shortcuts: a color lookup and the settings block background drawable, both through
 * ContextCompat, plus a LayoutInflater; each is resolved anew on every call.
 */
package app.extensions2

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import com.evsanor.gazette.android.R
import androidx.core.content.ContextCompat

fun Context.getColor(resId: Int): Int = ContextCompat.getColor(this, resId)

val Context.blockBackground: Drawable?
	get() = ContextCompat.getDrawable(
		this,
		R.drawable.settings_block_bg
	)

val Context.layoutInflater: LayoutInflater
	get() = LayoutInflater.from(this)
