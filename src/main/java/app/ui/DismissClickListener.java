package app.ui;

import android.view.View;

import dialogs.DialogCloseListener;

/**
 * Closes the dialog of the listener it holds when clicked.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DismissClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ((DialogCloseListener) target).getDialog().dismiss();
    }
}
