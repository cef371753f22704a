/*
 * Shared stateless dialog button listener that dismisses the dialog whichever button was pressed;
 * used for the No button of the link confirmation.
 */
package app.collections.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener
{
    public final static DismissListener INSTANCE;
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
    
    static {
        INSTANCE = new DismissListener();
    }
}
