/*
 * Builds a vertical stack of views in code through chained calls. Each add method creates one view
 * (icon, text, title, switch or button), gives it LinearLayout params from createLayoutParams,
 * appends it to container and returns the builder, so the views appear in call order and the
 * finished layout is read from container afterwards. Text views go through createTextView and
 * buttons through createButton, which share the builder's textColor, accentColor and hasShadow.
 * Sizes given in dp are turned into pixels with DisplayUtils.density and truncated to Int.
 */
package app.reader

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.evsanor.gazette.android.R
import display.DisplayUtils

/**
 * textColor replaces any text color passed as Color.WHITE, because white is the default of the
 * color parameters. accentColor colors the maybe-later button. hasShadow adds a drop shadow to
 * every text view made by createTextView.
 */
class LayoutBuilder(val context: Context, val textColor: Int = Color.WHITE, val accentColor: Int = ContextCompat.getColor(context, R.color.pressreader_main_green), val hasShadow: Boolean = true) {

    /**
     * Every add method appends to this root, which lays its children out top to bottom. Being
     * clickable, it takes touches that land on it instead of letting them reach views behind it.
     */
    var container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        isClickable = true
    }

    val resources = context.resources

    fun addIcon(
            iconRes: Int,
            topMargin: Int = 0,
            bottomMargin: Int = 0,
            width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            color: Int = Color.WHITE
    ): LayoutBuilder {
        val icon = AppCompatImageView(context)
        icon.setImageResource(iconRes)
        icon.layoutParams = createLayoutParams(width, height, topMargin, bottomMargin, 0, 0)
        // White is the default and leaves the image untinted; any other color is applied as a
        // color filter over it.
        if (color != Color.WHITE) {
            icon.setColorFilter(color)
        }
        container.addView(icon)
        return this
    }
    /**
     * Adds a regular sans-serif text line with 8 dp side margins by default, for example 24 px
     * each at density 3. The text size comes from the default text size dimension. idText is set
     * as the view id.
     */
    fun addText(
            text: Any?,
            topMargin: Int = 0,
            bottomMargin: Int = 0,
            color: Int = Color.WHITE,
            gravity: Int = Gravity.CENTER_HORIZONTAL,
            leftMargin: Int = (8 * DisplayUtils.density).toInt(),
            rightMargin: Int = (8 * DisplayUtils.density).toInt(),
            widthShort: Int = 0,
            width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
            height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            textSize: Float = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(),
            idText: Int = 0
    ): LayoutBuilder {
        val font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
        // The text color falls back to textColor when color is left white. A positive widthShort
        // overrides width with WRAP_CONTENT, and createTextView then caps the view at widthShort
        // pixels: widthShort 200 gives a view as wide as its text, up to 200 px. At zero or below,
        // width is used as given.
        val textView = createTextView(
                text,
                textSize,
                font,
                if (color == Color.WHITE) textColor else color,
                gravity,
                topMargin,
                bottomMargin,
                leftMargin,
                rightMargin,
                widthShort,
                if (widthShort <= 0) width else ViewGroup.LayoutParams.WRAP_CONTENT,
                height,
                idText)
        container.addView(textView)

        return this
    }

    /**
     * Adds a bold sans-serif title sized from the card title dimension, with no side margins and
     * no width cap. A null font falls back to the same bold face, and a white color is replaced by
     * textColor, as in addText.
     */
    fun addTitle(
            text: Any?,
            topMargin: Int = 0,
            bottomMargin: Int = 0,
            textSize: Float = resources.getDimensionPixelSize(R.dimen.card_title_size).toFloat(),
            font: Typeface? = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
            color: Int = Color.WHITE,
            gravity: Int = Gravity.CENTER_HORIZONTAL,
            width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
            height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            id: Int = 0
    ): LayoutBuilder {
        val textView = createTextView(
                text,
                textSize,
                font ?: Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
                if (color == Color.WHITE) textColor else color,
                gravity,
                topMargin,
                bottomMargin,
                0, 0, 0,
                width,
                height,
                id)
        container.addView(textView)

        return this
    }

    /**
     * Makes the styled text view shared by addText and addTitle. The text is applied by its type:
     * an Int is treated as a string resource id and a String is set directly. Anything else, null
     * included, leaves the view empty. textSize is taken as raw pixels.
     */
    fun <T> createTextView(
            text: T,
            textSize: Float,
            font: Typeface, color: Int,
            gravity: Int,
            topMargin: Int,
            bottomMargin: Int,
            leftMargin: Int,
            rightMargin: Int,
            widthShort: Int,
            width: Int,
            height: Int,
            idText: Int) : TextView {
        return AppCompatTextView(context).apply {
            this.id = idText
            setTextColor(color)
            when (text) {
                is Int -> setText(text)
                is String -> this.text = text
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            typeface = font
            setGravity(gravity)
            // Only an exact LEFT or START gravity aligns the text to the view start. Combined
            // values such as LEFT | CENTER_VERTICAL equal neither, so they are centered.
            textAlignment = if (gravity == Gravity.LEFT
                    || gravity == Gravity.START) {
                View.TEXT_ALIGNMENT_VIEW_START
            } else {
                View.TEXT_ALIGNMENT_CENTER
            }

            setLayoutParams(createLayoutParams(
                    width,
                    height,
                    topMargin,
                    bottomMargin,
                    leftMargin,
                    rightMargin))
            if (widthShort > 0) {
                setMaxWidth(widthShort)
            }
            if (hasShadow) {
                // The shadow radius is 4 dp and the downward offset is 2 dp, each truncated to
                // whole pixels (density 2.625 gives 10 px and 5 px). It is black at alpha 51 of
                // 255, about 20 percent opacity.
                setShadowLayer((4 * DisplayUtils.density).toInt().toFloat(), 0f, (2 * DisplayUtils.density).toInt().toFloat(), Color.argb(51, 0, 0, 0))
            }
        }
    }

    /**
     * Adds a borderless button labelled with the maybe_later string, its text in accentColor, with
     * no margins and a default size of 280 by 52 dp.
     */
    fun addMaybeLaterButton(
            listener: View.OnClickListener,
            id: Int,
            width: Int = (280 * DisplayUtils.density).toInt(),
            height: Int = (52 * DisplayUtils.density).toInt()
    ): LayoutBuilder {
        val textSize = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat()

        val maybeLaterButton = createButton(
                R.string.maybe_later,
                com.appsflyer.R.attr.borderlessButtonStyle,
                textSize,
                accentColor,
                0,
                0,
                width,
                height,
                id,
                listener)

        container.addView(maybeLaterButton)
        return this
    }

    /**
     * Inflates a switch row with a title and a description, 328 dp wide, and appends it. Taps on
     * the description area go to a SwitchClickDelegate built around the switch, and listener
     * receives the switch's checked changes. switchTextColor recolors both texts unless it is
     * white, which keeps the colors from the inflated layout.
     */
    fun addSwitch(
            title: String,
            description: String,
            bottomMargin: Int,
            listener: CompoundButton.OnCheckedChangeListener,
            idText: Int = 0,
            switchTextColor : Int = Color.WHITE
    ): LayoutBuilder {
        val width =  (328 * DisplayUtils.density).toInt()

        val inflater = LayoutInflater.from(context)
        // Passing container without attaching lets the inflated root resolve its params against a
        // LinearLayout. Those params are replaced below, and the view is added explicitly.
        val switch = inflater.inflate(R.layout.switch_compat_with_title, container, false)
        val switchCompat = switch.findViewById<SwitchCompat>(R.id.switch_compat_with_title_switchcompat)
        val titleText = switch.findViewById<TextView>(R.id.switch_compat_with_title_title)
        val descText = switch.findViewById<TextView>(R.id.switch_compat_with_title_description)
        switch.findViewById<View>(R.id.switch_compat_with_title_description_container)
                .setOnClickListener(SwitchClickDelegate(switchCompat))
        titleText.text = title
        descText.text = description
        if (switchTextColor != Color.WHITE){
            titleText.setTextColor(switchTextColor)
            descText.setTextColor(switchTextColor)
        }
        // Empty on and off labels keep the switch from drawing text on its thumb.
        switchCompat.textOn = ""
        switchCompat.textOff = ""
        switchCompat.setOnCheckedChangeListener(listener)
        // A zero idText keeps the id the switch has in the inflated layout.
        if (idText != 0) {
            switchCompat.id = idText
        }
        switch.layoutParams = createLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, 0, bottomMargin, 0, 0)
        container.addView(switch)
        return this
    }

    /**
     * Adds a filled button whose text comes from a string resource and is drawn in textColor. It
     * is 280 by 52 dp unless overridden, and listener and id must be supplied.
     */
    fun addButton(
            text: Int,
            topMargin: Int = 0,
            bottomMargin: Int = 0,
            listener: View.OnClickListener,
            width: Int = (280 * DisplayUtils.density).toInt(),
            height: Int = (52 * DisplayUtils.density).toInt(),
            id: Int
    ): LayoutBuilder {
        val textSize = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat()
        val okButton = createButton(
                text,
                com.appsflyer.R.attr.materialButtonStyle,
                textSize,
                textColor,
                topMargin,
                bottomMargin,
                width,
                height,
                id,
                listener)

        container.addView(okButton)
        return this
    }

    private fun createButton(
            text: Int,
            styleAttr: Int,
            textSize: Float,
            textColor: Int,
            topMargin: Int,
            bottomMargin: Int,
            width: Int,
            height: Int,
            id: Int,
            listener: View.OnClickListener
    ): MaterialButton {
        // The third constructor argument is the default style attribute, and it is what makes one
        // button borderless and the other filled. The text color, size and layout params set next
        // override what the style supplies.
        return MaterialButton(context, null, styleAttr).apply {
            this.id = id
            setTextColor(textColor)
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            layoutParams = createLayoutParams(width, height, topMargin, bottomMargin, 0, 0)
            setOnClickListener(listener)
        }
    }

    /**
     * Each child is centered horizontally in the vertical container through its layout gravity,
     * whatever gravity its text uses. All margins are in pixels.
     */
    fun createLayoutParams(
            width: Int,
            height: Int,
            topMargin: Int,
            bottomMargin: Int,
            leftMargin: Int,
            rightMargin: Int
    ): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(width, height).apply{
            this.topMargin = topMargin
            this.bottomMargin = bottomMargin
            this.leftMargin = leftMargin
            this.rightMargin = rightMargin
            gravity = Gravity.CENTER_HORIZONTAL
        }

        return params
    }
}
