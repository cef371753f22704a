/*
 * Adapts one held object to two callbacks: onCancel treats it as an AuthorizationController, and
 * test treats it as a Kotlin Function1 that returns a Boolean.
 */
package app.auth;

import kotlin.jvm.functions.Function1;

import app.ui4.BaseDialogPresenter;

import io.reactivex.functions.Predicate;

public final class ListenerAdapter implements BaseDialogPresenter.CancelListener, Predicate, com.google.android.material.tabs.c_2.b_2 {
    public final Object object;
    public ListenerAdapter(Object o) {
        object = o;
    }
    @Override
    public final void onCancel() {
        AuthorizationController controller = (AuthorizationController)object;
        // Clears the busy flag before forwarding, so the controller stops being busy even when no
        // cancel listener is set.
        controller.busy = false;
        BaseDialogPresenter.CancelListener cancelListener = controller.cancelListener;
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }
    @Override
    public final boolean test(Object p) {
        Function1 function1 = (Function1) (object);
        // The result is unboxed, so a null return throws NullPointerException.
        return (Boolean) function1.invoke(p);
    }
}
