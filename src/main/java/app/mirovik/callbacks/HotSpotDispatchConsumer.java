/*
 * An RxJava consumer whose action depends on an integer kind: kind 0 refreshes a hot spot floating
 * button, and any other kind sets a collection loader's cachedJson to null.
 */
package app.mirovik.callbacks;

import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;

import app.collections.CollectionLoader;
import io.reactivex.functions.Consumer;

public final class HotSpotDispatchConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public HotSpotDispatchConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // The received value is never used in either branch; each emission only triggers the
        // action on the target.
        switch (this.kind) {
            case 0:
                // The target must be the type matching the kind, or the cast throws a
                // ClassCastException.
                HotSpotFloatingButton button = (HotSpotFloatingButton) this.target;
                int defaultState = HotSpotFloatingButton.DEFAULT_STATE;
                button.refresh();
                return;
            default:
                ((CollectionLoader) this.target).cachedJson = null;
                return;
        }
    }
}
