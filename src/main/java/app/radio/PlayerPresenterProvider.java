/*
 * Dagger factory that builds a new RadioViewModel on every get, resolving the playback view model,
 * the service manager and the view tracker in that order.
 */
package app.radio;

import app.auto.media.PlaybackViewModel;

import app.evlenix.ViewTracker;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerPresenterProvider implements Factory {
    public final Provider<ServiceManager> coreProvider;
    public final Provider<ViewTracker> analyticsProvider;
    public final Provider<PlaybackViewModel> playerProvider;

    /**
     * Parameters run player, core, analytics, unlike the field order, so callers must pass them in
     * this order.
     */
    public PlayerPresenterProvider(Provider<PlaybackViewModel> playerProvider, Provider<ServiceManager> coreProvider, Provider<ViewTracker> analyticsProvider) {
        this.playerProvider = playerProvider;
        this.coreProvider = coreProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public final Object get() {
        return new RadioViewModel(this.playerProvider.get(), this.coreProvider.get(), this.analyticsProvider.get());
    }
}
