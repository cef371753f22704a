/*
 * Rx action, shared as one instance, that clears the static MyLibraryCatalog.initialized flag when
 * run.
 */
package app.library2;

import io.reactivex.functions.Action;

public final class ResetFlagRunnable implements Action {

    public static final ResetFlagRunnable INSTANCE = new ResetFlagRunnable();

    @Override
    public final void run() {
        MyLibraryCatalog.initialized = false;
    }
}
