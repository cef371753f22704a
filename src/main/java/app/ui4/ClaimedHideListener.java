/*
 * Button handler that, on winning the shared once-only flag, dismisses its dialog and asks the
 * owner to reload issues.
 */
package app.ui4;

import android.content.DialogInterface;

import java.util.Objects;

public final class ClaimedHideListener implements DialogInterface.OnClickListener {
    public final Holder flag;
    public final OrderHelper owner;

    public ClaimedHideListener(OrderHelper owner, Holder flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper orderHelper = owner;
        Holder<Boolean> holder = flag;
        Objects.requireNonNull(orderHelper);
        // There is no activity-finishing check, so reloadIssues runs whenever this handler wins
        // the claim.
        if (!holder.value.booleanValue()) {
            holder.value = Boolean.TRUE;
            dialog.dismiss();
            orderHelper.reloadIssues();
        }
    }
}
