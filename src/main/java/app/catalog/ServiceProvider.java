package app.catalog;

import android.content.Context;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.NightEditionStorage;

import app.config2.AppConfig;
import app.more.ServiceViewModel;

/**
 * Kind chooses which object is built; primary and secondary must supply the types that kind casts
 * to.
 */
public final class ServiceProvider implements jt.d_2 {
    public final vu.a_2 primary;
    public final vu.a_2 secondary;

    public final int kind;

    public ServiceProvider(vu.a_2 primary, vu.a_2 secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public final Object get() {
        switch (kind) {
            case 0:
                // Each call creates a new instance from freshly read providers.
                return new NightEditionStorage((Context) primary.get(), (Gson) secondary.get());
            default:
                return new ServiceViewModel((ServiceManager) primary.get(), (AppConfig) secondary.get());
        }
    }
}
