package app.ui2;

import android.content.DialogInterface;

import feedback.FeedbackHelper;

/** The campaign error dialog's "contact us" button: closes the dialog and starts a feedback email. */
public final class ContactUsListener implements DialogInterface.OnClickListener {
    public final CampaignFragment fragment;

    public ContactUsListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fragment.getActivity() != null) {
            FeedbackHelper.sendFeedback(fragment.getActivity(), null);
        }
    }
}
