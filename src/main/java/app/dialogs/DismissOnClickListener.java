package app.dialogs;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    /**
     * Shared stateless instance; it holds no fields, so one object can serve every dialog button.
     */
    public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Unused read; it loads DialogUtils if it is not loaded yet
        int state = DialogUtils.state;
        dialog.dismiss();
    }
}
