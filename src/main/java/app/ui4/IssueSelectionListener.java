/*
 * Button handler that dismisses its dialog and opens the owner's default order screen for the
 * GetIssuesResponse it was built with.
 */
package app.ui4;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Objects;

public final class IssueSelectionListener implements DialogInterface.OnClickListener {
    public final GetIssuesResponse issues;
    public final OrderHelper owner;

    public IssueSelectionListener(OrderHelper owner, GetIssuesResponse issues) {
        this.owner = owner;
        this.issues = issues;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper owner = this.owner;
        GetIssuesResponse issues = this.issues;
        Objects.requireNonNull(owner);
        // There is no once-only flag here, so each click dismisses the dialog and calls
        // openOrderScreenDefault again.
        dialog.dismiss();
        owner.openOrderScreenDefault(issues);
    }
}
