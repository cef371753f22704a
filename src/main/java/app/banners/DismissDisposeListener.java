/*
 * Dismiss listener that clears all of the presenter's Rx subscriptions whenever the dialog closes,
 * by whatever route.
 */
package app.banners;

import android.content.DialogInterface;

public final class DismissDisposeListener implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;

    public DismissDisposeListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.presenter.disposeAll();
    }
}
