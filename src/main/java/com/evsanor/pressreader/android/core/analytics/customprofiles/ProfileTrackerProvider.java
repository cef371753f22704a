/*
 * Dagger factory that builds a new ProfileTrackingService on each get call, from whatever Context
 * the given provider supplies at that moment; nothing is cached between calls.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileTrackerProvider implements Factory {

    public final Provider<Context> contextProvider;

    public ProfileTrackerProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new ProfileTrackingService(context);
    }
}
