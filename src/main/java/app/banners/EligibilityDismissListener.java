/*
 * Dismiss listener for the ineligible-trial dialog with yes and no buttons; closing it clears all
 * subscriptions held by the presenter.
 */
package app.banners;

import android.content.DialogInterface;

public final class EligibilityDismissListener implements DialogInterface.OnDismissListener {
    public final TrialPresenter presenter;

    public EligibilityDismissListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        presenter.disposeAll();
    }
}
