package app.articlepreview

import android.content.Context
import androidx.core.content.ContextCompat
import com.evsanor.gazette.android.R

/** Icon and tint that a home feed section shows in its header. */
object HomefeedSectionViewHolder {

    /** The icon of a section of the given type and name; the app ships no section icons, so none has one. */
    @JvmStatic
    fun getSectionResourceId(type: Int, name: String?): Int? = null

    /** The tint of a section's icon: the colour of text on the app's secondary surfaces. */
    @JvmStatic
    fun getSectionColor(name: String?, context: Context): Int =
        ContextCompat.getColor(context, R.color.colorOnSecondary)
}
