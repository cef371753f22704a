/*
 * Handler for the start-exploring button of the eligibility error dialog; it requires a non-null
 * presenter, then dismisses, which fires that dialog's DisposeOnDismiss.
 */
package app.banners;

import android.content.DialogInterface;

import java.util.Objects;

public final class ExploringClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public ExploringClickListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TrialPresenter presenter = this.presenter;
        Objects.requireNonNull(presenter);
        dialogInterface.dismiss();
    }
}
