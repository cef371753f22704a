/*
 * Adapts a RadioPagePreview to Runnable, and each run calls its refresh.
 */
package radio.preview.refresh

import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview

class PreviewRefresher(val preview: RadioPagePreview):Runnable{
    override fun run() {
        preview.refresh()
    }

}
