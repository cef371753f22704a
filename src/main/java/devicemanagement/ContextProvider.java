package devicemanagement;

import android.content.Context;

/**
 * Factory that builds a new DeviceManagementViewModel on each get(), using the Context the wrapped
 * provider returns at that moment.
 */
public final class ContextProvider implements jt.d_2 {
    public final vu.a_2<Context> contextProvider;

    public ContextProvider(vu.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        return new DeviceManagementViewModel(context);
    }
}
