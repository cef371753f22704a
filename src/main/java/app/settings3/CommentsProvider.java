/*
 * Dagger provider that builds a new HotspotManager on each get call. Five dependencies are pulled
 * from their providers at that moment, while the sixth, AppInfo, is passed as a memoizing Lazy, so
 * it is resolved only when first requested and at most once per manager. The constructor only
 * stores the providers, so nothing is resolved until get runs.
 */
package app.settings3;

import android.content.Context;

import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.config2.AppInfo;

import com.evsanor.pressreader.android.core.NotificationHelper;
import com.evsanor.pressreader.android.core.ServiceReachability;

import java.util.Objects;

public final class CommentsProvider implements dagger.internal.Provider {
    public final javax.inject.Provider<Context> context;
    public final javax.inject.Provider<ServiceReachability> pressReaderService;
    public final javax.inject.Provider<AppConfig> appConfigProvider;
    public final javax.inject.Provider<AppPreferences> preferencesProvider;
    public final javax.inject.Provider<NotificationHelper> notificationHelperProvider;
    /**
     * Kept as a provider rather than a value so get can wrap it lazily.
     */
    public final javax.inject.Provider<AppInfo> remoteConfigProvider;

    public CommentsProvider(javax.inject.Provider<Context> context, javax.inject.Provider<ServiceReachability> pressReaderService, javax.inject.Provider<AppConfig> appConfigProvider, javax.inject.Provider<AppPreferences> preferencesProvider, javax.inject.Provider<NotificationHelper> notificationHelperProvider, javax.inject.Provider<AppInfo> remoteConfigProvider) {
        this.context = context;
        this.pressReaderService = pressReaderService;
        this.appConfigProvider = appConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.notificationHelperProvider = notificationHelperProvider;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    @Override
    public final Object get() {Context context = this.context.get();
        ServiceReachability pressReaderService = this.pressReaderService.get();
        AppConfig appConfig = this.appConfigProvider.get();
        AppPreferences preferences = this.preferencesProvider.get();
        NotificationHelper notificationHelper = this.notificationHelperProvider.get();
        javax.inject.Provider<AppInfo> remoteConfigSource = this.remoteConfigProvider;
        // A null provider fails here, before the Lazy is built, rather than later on first use.
        Objects.requireNonNull(remoteConfigSource);
        // The remote config is wrapped so it is looked up lazily and only once, not resolved at
        // construction.
        dagger.Lazy remoteConfig = dagger.internal.DoubleCheck.lazy(dagger.internal.Providers.asDaggerProvider(remoteConfigSource));

        // No caching here: every get returns a separate HotspotManager.
        return new HotspotManager(context, pressReaderService, appConfig, preferences, notificationHelper, remoteConfig);
    }
}
