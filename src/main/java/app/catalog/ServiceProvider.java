/*
 * Dagger provider that builds a new object from two upstream providers on every get(). Kind 0
 * creates NightEditionStorage from a Context and Gson. Any other kind creates ServiceViewModel
 * from ServiceManager and AppConfig.
 */
package app.catalog;

import android.content.Context;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.NightEditionStorage;

import app.config2.AppConfig;
import app.more.ServiceViewModel;

public final class ServiceProvider implements dagger.internal.Provider {
    public final javax.inject.Provider primary;
    public final javax.inject.Provider secondary;

    public final int kind;

    public ServiceProvider(javax.inject.Provider primary, javax.inject.Provider secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public final Object get() {
        switch (kind) {
            case 0:
                // For kind 0, primary must provide a Context and secondary a Gson. For other
                // kinds, they must provide ServiceManager and AppConfig, or the casts fail.
                return new NightEditionStorage((Context) primary.get(), (Gson) secondary.get());
            default:
                return new ServiceViewModel((ServiceManager) primary.get(), (AppConfig) secondary.get());
        }
    }
}
