/*
 * Handler for the no button of the ineligible-trial dialog; dismissing fires
 * EligibilityDismissListener, which clears the presenter's subscriptions. A null presenter throws
 * first.
 */
package app.banners;

import android.content.DialogInterface;

import java.util.Objects;

public final class NoClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public NoClickListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TrialPresenter presenter = this.presenter;
        Objects.requireNonNull(presenter);
        dialog.dismiss();
    }
}
