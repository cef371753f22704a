/*
 * Cancel listener set on the trial confirmation dialog; cancelling, by back key or outside touch,
 * clears the presenter's subscriptions.
 */
package app.banners;

import android.content.DialogInterface;

public final class DisposeOnCancel implements DialogInterface.OnCancelListener {
    public final TrialPresenter presenter;

    public DisposeOnCancel(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        presenter.disposeAll();
    }
}
