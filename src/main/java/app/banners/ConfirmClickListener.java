/*
 * Positive-button handler for the trial confirmation dialog built in TrialEligibilityConsumer; on
 * click it requires a non-null presenter, dismisses the dialog and reads the response's promo
 * code.
 */
package app.banners;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.Objects;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;
    public final TrialEligibilityResponse response;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TrialPresenter presenter = this.presenter;
        TrialEligibilityResponse response = this.response;
        // A null presenter throws NullPointerException here, before the dismiss, so the dialog
        // stays open in that case.
        Objects.requireNonNull(presenter);
        dialogInterface.dismiss();
        String promoCode = response.promoCode;
    }

    public ConfirmClickListener(TrialPresenter presenter, Subscription eligibleSubscription, TrialEligibilityResponse response) {
        this.presenter = presenter;
        this.response = response;
    }
}
