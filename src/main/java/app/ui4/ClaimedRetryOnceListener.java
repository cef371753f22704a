/*
 * Button handler that acts only when the shared flag is unclaimed and the activity is not
 * finishing. It then dismisses the dialog, clears isLoading and calls finishResult(false).
 */
package app.ui4;

import android.content.DialogInterface;

import java.util.Objects;

public final class ClaimedRetryOnceListener implements DialogInterface.OnClickListener {
    public final Holder flag;
    public final OrderHelper owner;

    public ClaimedRetryOnceListener(OrderHelper owner, Holder flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper owner = this.owner;
        Holder<Boolean> holder = this.flag;
        Objects.requireNonNull(owner);
        // Both tests pass before the claim is made, so a click during finishing leaves the flag
        // free for another handler.
        if (!holder.value.booleanValue() && !owner.activity.isFinishing()) {
            holder.value = Boolean.TRUE;
            dialog.dismiss();
            owner.isLoading = false;
            owner.finishResult(false);
        }
    }
}
