/*
 * Click handler that requires a non-null presenter and then dismisses the clicked dialog; a null
 * presenter throws before the dismiss happens.
 */
package app.banners;

import android.content.DialogInterface;

import java.util.Objects;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public final TrialPresenter presenter;

    public DialogDismissClickListener(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TrialPresenter presenter = this.presenter;
        Objects.requireNonNull(presenter);
        dialogInterface.dismiss();
    }
}
