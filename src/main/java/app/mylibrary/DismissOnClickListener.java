package app.mylibrary;

import android.content.DialogInterface;

/**
 * A single shared, stateless dialog listener that dismisses the dialog whichever button index is
 * clicked.
 */
public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MyLibraryFragment2.Companion companion = MyLibraryFragment2.Companion;
        // The button index is ignored, so every button closes the dialog.
        dialogInterface.dismiss();
    }
}
