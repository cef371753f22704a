/*
 * A dialog button listener exposed through two preset instances. Mode 0 and every other mode both
 * just dismiss the dialog, and the clicked button index is ignored, so either instance behaves the
 * same.
 */
package devicemanagement;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public static final DialogButtonListener CLOSE_DIALOG = new DialogButtonListener(0);

    public static final DialogButtonListener DISMISS_DIALOG = new DialogButtonListener(1);

    public final int mode;

    public DialogButtonListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
