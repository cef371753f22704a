/*
 * When a menu entry is selected, closes the popup menu and opens a single-choice dialog of
 * postpone-sleep options, with the current choice from the token provider checked. A picked option
 * goes to DialogChoiceListener kind 0 for the host activity, and Cancel uses the shared
 * dismiss-only listener.
 */
package app.listeners;

import com.evsanor.gazette.android.R;

import app.di2.AppComponent2;
import app.menu.MenuItem2;
import app.reader.ThemedPopupMenu;

public final class PostponeSleepListener implements MenuItem2.IndexListener {
    public final IdleTimeoutActivity host;
    public final ThemedPopupMenu dialog;

    @Override
    public final void onSelected(int n) {
        IdleTimeoutActivity activity = this.host;
        ThemedPopupMenu popup = this.dialog;
        // The popup is dismissed before the dialog is built, so the two are never shown together.
        popup.dismiss();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.postpone_sleep);
        builder.setSingleChoiceItems(AppComponent2.getInstance().getTokenProvider().getPostponeSleepLabels(), AppComponent2.getInstance().getTokenProvider().getPostponeSleepIndex(), new DialogChoiceListener(activity, 0));
        builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.DISMISS_ONLY);
        builder.create().show();
    }

    public PostponeSleepListener(IdleTimeoutActivity idleTimeoutActivity, ThemedPopupMenu themedPopupMenu) {
        this.host = idleTimeoutActivity;
        this.dialog = themedPopupMenu;
    }
}
