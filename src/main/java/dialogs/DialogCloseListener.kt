package dialogs

import android.app.Dialog
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView

/** The copy view's listener: the dialog it closes. */
class DialogCloseListener(val dialog: Dialog) : CopyArticleView.CopyArticleListener
