/*
 * Dagger factory for KymWebLinkExtender. create stores providers for a context, an app token and a
 * service manager. get pulls one value from each, in constructor order, and hands them to
 * newInstance, which calls the constructor directly.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import android.content.Context;

import token.AppToken;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KymWebLinkExtender_Factory implements Factory<KymWebLinkExtender> {
    private final Provider<Context> contextProvider;

    private final Provider<AppToken> appTokenProvider;

    private final Provider<ServiceManager> serviceManagerProvider;

    public KymWebLinkExtender_Factory(Provider<Context> contextProvider,
                                      Provider<AppToken> appTokenProvider,
                                      Provider<ServiceManager> serviceManagerProvider) {
        this.contextProvider = contextProvider;
        this.appTokenProvider = appTokenProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public KymWebLinkExtender get() {
        // This factory keeps no instance, so each get builds a new KymWebLinkExtender from fresh
        // provider values; any sharing must come from whatever wraps the factory.
        return newInstance(contextProvider.get(), appTokenProvider.get(), serviceManagerProvider.get());
    }

    public static KymWebLinkExtender_Factory create(Provider<Context> contextProvider,
                                                    Provider<AppToken> appTokenProvider,
                                                    Provider<ServiceManager> serviceManagerProvider) {
        return new KymWebLinkExtender_Factory(contextProvider, appTokenProvider, serviceManagerProvider);
    }

    /**
     * Usable without providers, for example when the three dependencies are already at hand.
     */
    public static KymWebLinkExtender newInstance(Context context, AppToken appToken, ServiceManager serviceManager) {
        return new KymWebLinkExtender(context, appToken, serviceManager);
    }
}
