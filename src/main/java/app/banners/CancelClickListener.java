/*
 * Dialog button handler that clears every Rx subscription held by the given presenter, then
 * dismisses the dialog that was clicked.
 */
package app.banners;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public CancelClickListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.presenter.disposeAll();
        dialogInterface.dismiss();
    }
}
