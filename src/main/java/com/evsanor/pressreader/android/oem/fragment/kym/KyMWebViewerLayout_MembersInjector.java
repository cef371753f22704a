/*
 * Dagger members injector that fills KyMWebViewerLayout.advertisementFramework. injectMembers
 * pulls an AdViewProvider from the stored provider on every call and passes it to the static
 * setter, which can also be called directly.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import app.ads.banner.AdViewProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KyMWebViewerLayout_MembersInjector implements MembersInjector<KyMWebViewerLayout> {
    private final Provider<AdViewProvider> advertisementFrameworkProvider;

    public KyMWebViewerLayout_MembersInjector(Provider<AdViewProvider> advertisementFrameworkProvider) {
        this.advertisementFrameworkProvider = advertisementFrameworkProvider;
    }

    public void injectMembers(KyMWebViewerLayout instance) {
        // Provider.get runs on each injection; whether instances are shared depends on the
        // provider passed to create.
        injectAdvertisementFramework(instance, this.advertisementFrameworkProvider.get());
    }

    public static MembersInjector<KyMWebViewerLayout> create(Provider<AdViewProvider> advertisementFrameworkProvider) {
        return new KyMWebViewerLayout_MembersInjector(advertisementFrameworkProvider);
    }

    public static void injectAdvertisementFramework(KyMWebViewerLayout instance, AdViewProvider advertisementFramework) {
        instance.advertisementFramework = advertisementFramework;
    }
}
