/*
 * Watches a view's layout and queues a PopupRepositionTask when the spinner's popup is open and
 * the view changes to a new, non-empty size. Sizes are compared as negated widths and heights, so
 * going from 0..100 to 0..120 wide compares -120 against -100 and counts as a change.
 */
package app.ui3;

import android.view.View;
import androidx.appcompat.widget.ListPopupWindow;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final View anchor;
    public final EditTextSpinner spinner;

    public LayoutChangeListener(EditTextSpinner editTextSpinner, View view) {
        this.spinner = editTextSpinner;
        this.anchor = view;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Re-show an open popup once the view has been resized to a non-empty size.
        if ((top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) && (right - left > 0 && bottom - top > 0)) {
            ListPopupWindow popup = this.spinner.popup;
            if (popup != null && popup.isShowing()) {
                // Posting defers the reshow until the current layout pass has finished.
                this.spinner.post(new PopupRepositionTask(this.spinner, this.anchor));
            }
        }
    }
}
