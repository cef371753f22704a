/*
 * Cancel handler for a dialog whose handlers share one Holder<Boolean>. Whichever handler runs
 * first sets it to TRUE, and after that the others do nothing.
 */
package app.ui4;

import android.content.DialogInterface;

import java.util.Objects;

public final class ClaimedCancelListener implements DialogInterface.OnCancelListener {
    public final Holder flag;
    public final OrderHelper owner;

    public ClaimedCancelListener(OrderHelper owner, Holder flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        OrderHelper owner = this.owner;
        Holder<Boolean> holder = this.flag;
        Objects.requireNonNull(owner);
        // A second cancel, or a cancel after a button has claimed the flag, is ignored. Otherwise
        // the handler dismisses the dialog and calls finishResult(false).
        if (!holder.value.booleanValue()) {
            holder.value = Boolean.TRUE;
            dialog.dismiss();
            owner.finishResult(false);
        }
    }
}
