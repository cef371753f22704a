/*
 * Handles a click in the popup list by first telling the spinner's item listener, if one is set,
 * then selecting that position and closing the popup.
 */
package app.ui3;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

public final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    public final EditTextSpinner spinner;

    public SpinnerItemClickListener(EditTextSpinner editTextSpinner) {
        this.spinner = editTextSpinner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.spinner.itemClickListener != null) {
            this.spinner.itemClickListener.onItemClick(adapterView, view, i, j);
        }
        // Because the external listener runs first, it still sees the previous selection on the
        // spinner.
        this.spinner.setSelection(i);
        this.spinner.popup.dismiss();
    }
}
