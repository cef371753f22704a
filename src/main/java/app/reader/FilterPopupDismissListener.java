/*
 * Click listener that hides its FilterPopup by calling setShowPopup(false) on every click; the
 * popup is fixed at construction and the clicked view is ignored.
 */
package app.reader;

import android.view.View;

import com.evsanor.pressreader.android.view.FilterPopup;

/**
 * Hides the popup when clicked.
 */
public final class FilterPopupDismissListener implements View.OnClickListener {

    public final FilterPopup popup;

    public FilterPopupDismissListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        FilterPopup popup = this.popup;
        popup.setShowPopup(false);
    }
}
