/*
 * Base for dialog presenters: keeps the Context given at construction plus optional public action,
 * cancel and dismiss listeners and a message that subclasses read when they build a dialog.
 */
package app.ui4;

import android.content.Context;

public abstract class BaseDialogPresenter {
    public ActionListener actionListener;
    public CancelListener cancelListener;
    public final Context context;
    public Dismissable dismissListener;
    public String message;

    public BaseDialogPresenter(Context context) {
        this.context = context;
    }

    public interface ActionListener {
        void onAction();
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface Dismissable {}
}
