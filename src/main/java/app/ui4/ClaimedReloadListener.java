/*
 * Button handler that claims the shared once-only flag. Then, if the activity is still alive, it
 * dismisses the dialog, clears isLoading and calls finishResult(false).
 */
package app.ui4;

import android.content.DialogInterface;

import java.util.Objects;

public final class ClaimedReloadListener implements DialogInterface.OnClickListener {
    public final Holder flag;
    public final OrderHelper owner;

    public ClaimedReloadListener(OrderHelper owner, Holder flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper owner = this.owner;
        Holder<Boolean> holder = this.flag;
        Objects.requireNonNull(owner);
        if (!holder.value.booleanValue()) {
            // The flag is claimed before this check. A click during finishing does nothing else
            // but still blocks every other handler on the dialog.
            holder.value = Boolean.TRUE;
            if (!owner.activity.isFinishing()) {
                dialog.dismiss();
                owner.isLoading = false;
                owner.finishResult(false);
            }
        }
    }
}
