package app.settings3;

import android.content.Context;

import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.config2.AppInfo;

import com.evsanor.pressreader.android.core.NotificationHelper;
import com.evsanor.pressreader.android.core.ServiceReachability;

import java.util.Objects;

/**
 * Factory that builds a new HotspotManager from its providers on each call.
 */
public final class CommentsProvider implements dagger.internal.Provider {
    public final javax.inject.Provider<Context> context;
    public final javax.inject.Provider<ServiceReachability> pressReaderService;
    public final javax.inject.Provider<AppConfig> accountManager;
    public final javax.inject.Provider<AppPreferences> mirovikSource;
    public final javax.inject.Provider<NotificationHelper> settingsSource;
    public final javax.inject.Provider<AppInfo> dispatcherSource;

    public CommentsProvider(javax.inject.Provider<Context> context, javax.inject.Provider<ServiceReachability> pressReaderService, javax.inject.Provider<AppConfig> accountManager, javax.inject.Provider<AppPreferences> mirovikSource, javax.inject.Provider<NotificationHelper> settingsSource, javax.inject.Provider<AppInfo> dispatcherSource) {
        this.context = context;
        this.pressReaderService = pressReaderService;
        this.accountManager = accountManager;
        this.mirovikSource = mirovikSource;
        this.settingsSource = settingsSource;
        this.dispatcherSource = dispatcherSource;
    }

    @Override
    public final Object get() {Context context = this.context.get();
        ServiceReachability pressReaderService = this.pressReaderService.get();
        AppConfig accountManager = this.accountManager.get();
        AppPreferences mirovikSource = this.mirovikSource.get();
        NotificationHelper settingsSource = this.settingsSource.get();
        javax.inject.Provider<AppInfo> dispatcherProvider = this.dispatcherSource;
        Object marker = dagger.internal.DoubleCheck.class;
        Objects.requireNonNull(dispatcherProvider);
        // The dispatcher is wrapped so it is looked up lazily and only once, not resolved at
        // construction.
        dagger.Lazy dispatcher = dagger.internal.DoubleCheck.lazy(dagger.internal.Providers.asDaggerProvider(dispatcherProvider));

        return new HotspotManager(context, pressReaderService, accountManager, mirovikSource, settingsSource, dispatcher);
    }
}
