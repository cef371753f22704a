package app.ui4;

import android.content.DialogInterface;

/**
 * Cancelling the retry dialog counts as its cancel button: under the shared flag it runs at most
 * once, and not after a button has already been used.
 */
public final class RetryCancelListener implements DialogInterface.OnCancelListener {
    public final Holder<Boolean> flag;
    public final BaseDialogPresenter owner;

    public RetryCancelListener(Holder<Boolean> flag, BaseDialogPresenter owner) {
        this.flag = flag;
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!flag.value) {
            flag.value = true;
            if (owner.cancelListener != null) {
                owner.cancelListener.onCancel();
            }
        }
    }
}
