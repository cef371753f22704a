/*
 * Builds a focusable purchase popup from the inflated book purchase layout and fits its configured
 * size to the screen. It shows the text of a PurchaseContent when one is given, and hands the OK
 * and close views click listeners that receive this popup and a number. The Callback passed in is
 * kept as a public property for other code to use.
 */
package app.reader

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import display.DisplayUtils
import app.registration.DialogClickListener
import app.registration.FlowClickListener
import com.google.android.material.button.MaterialButton
import com.evsanor.gazette.android.R

class BookPurchasePopup(context: Context, content: PurchaseContent?, val listener: Callback) : PopupWindow(context) {
    companion object

    interface Callback {
        fun onDismiss()
    }

    /**
     * Carries the string resource to show; textResId is a non-open val here, so every subclass
     * shows the same resource.
     */
    abstract class PurchaseContent {
        val textResId = R.string.book_reader_purchase_popup_content

        class Default : PurchaseContent() {
            companion object {
                /**
                 * A single shared Default, so callers need not create one.
                 */
                val instance: PurchaseContent = Default()
            }
        }
    }

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.book_purchase_popup, null))
        val size = DisplayUtils.getScreenSize(context)
        val width = context.resources.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_width)
        // Each dimension is clamped to the screen; for example, a 600px width on a 480px-wide
        // screen becomes 480.
        this.width = if (width > size.x) size.x else width
        val height = context.resources.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_height)
        this.height = if (height > size.y) size.y else height
        // Focusable, so the popup takes key input, including back to dismiss it.
        isFocusable = true

        // set transparent background
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val contentView = contentView
        // With null content, the text inflated from the layout stays as it is.
        if (content != null) {
            val textResId = content.textResId
            contentView.findViewById<TextView>(R.id.content_text_view).setText(textResId)
        }
        contentView.findViewById<MaterialButton>(R.id.ok_button).setOnClickListener(DialogClickListener(this, 3))
        contentView.findViewById<View>(R.id.closeImageView).setOnClickListener(FlowClickListener(this, 4))
    }
}
