/*
 * Dismiss listener set on the eligibility error dialog; once that dialog closes it clears every
 * subscription the presenter holds.
 */
package app.banners;

import android.content.DialogInterface;

public final class DisposeOnDismiss implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;

    public DisposeOnDismiss(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        presenter.disposeAll();
    }
}
