/*
 * Rx action whose shared instance does nothing when run.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        int i = BaseRenderView.PAGE_WIDTH_DP;
    }
}
