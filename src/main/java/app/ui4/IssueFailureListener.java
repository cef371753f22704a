/*
 * Button handler that reports failure for one GetIssuesResponse. When it wins the flag shared with
 * the dialog's other handlers, it dismisses the dialog, calls finishResult(false), then passes the
 * response to the owner's OrderListener.onFailure.
 */
package app.ui4;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Objects;

public final class IssueFailureListener implements DialogInterface.OnClickListener {
    public final GetIssuesResponse issue;
    public final Holder flag;
    public final OrderHelper owner;

    public IssueFailureListener(OrderHelper owner, Holder flag, GetIssuesResponse issue) {
        this.owner = owner;
        this.flag = flag;
        this.issue = issue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper owner = this.owner;
        Holder<Boolean> holder = this.flag;
        GetIssuesResponse issue = this.issue;
        Objects.requireNonNull(owner);
        // Once the flag is claimed, later clicks do nothing, so onFailure fires at most once for
        // each flag.
        if (!holder.value.booleanValue()) {
            holder.value = Boolean.TRUE;
            dialog.dismiss();
            owner.finishResult(false);
            // A null listener is skipped; finishResult(false) has already run either way.
            OrderHelper.OrderListener orderListener = owner.listener;
            if (orderListener != null) {
                orderListener.onFailure(issue);
            }
        }
    }
}
