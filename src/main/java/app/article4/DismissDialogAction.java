/*
 * Rx action that dismisses a popup window and then a progress dialog; TranslationDialogListener
 * runs it when the save completes.
 */
package app.article4;

import android.app.Dialog;

import app.reader.ReflectivePopupWindow;

public final class DismissDialogAction implements io.reactivex.functions.Action {

    public final SmartPopupWindow popup;

    public final Dialog progress;

    @Override
    public final void run() {
      // The assignment compiles only because SmartPopupWindow is a ReflectivePopupWindow.
      ReflectivePopupWindow popup = this.popup;
      Dialog progress = this.progress;
      popup.dismiss();
      progress.dismiss();
    }

    public DismissDialogAction(SmartPopupWindow popup, Dialog progress) {
        this.popup = popup;
        this.progress = progress;
    }
}
