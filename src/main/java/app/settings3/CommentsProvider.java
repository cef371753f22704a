package app.settings3;

import android.content.Context;

import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.config2.Dispatcher;

import com.evsanor.pressreader.android.core.NotificationHelper;
import com.evsanor.pressreader.android.core.ServiceReachability;

import java.util.Objects;

/**
 * Factory that builds a new HotspotManager from its providers on each call.
 */
public final class CommentsProvider implements jt.d_2 {
    public final vu.a_2<Context> context;
    public final vu.a_2<ServiceReachability> pressReaderService;
    public final vu.a_2<AppConfig> accountManager;
    public final vu.a_2<AppPreferences> mirovikSource;
    public final vu.a_2<NotificationHelper> settingsSource;
    public final vu.a_2<Dispatcher> dispatcherSource;

    public CommentsProvider(vu.a_2<Context> context, vu.a_2<ServiceReachability> pressReaderService, vu.a_2<AppConfig> accountManager, vu.a_2<AppPreferences> mirovikSource, vu.a_2<NotificationHelper> settingsSource, vu.a_2<Dispatcher> dispatcherSource) {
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
        vu.a_2<Dispatcher> dispatcherProvider = this.dispatcherSource;
        Object marker = jt.b_2.c;
        Objects.requireNonNull(dispatcherProvider);
        // The dispatcher is wrapped so it is looked up lazily and only once, not resolved at
        // construction.
        it.a_2 dispatcher = jt.b_2.a(new jt.e_2(dispatcherProvider));

        return new HotspotManager(context, pressReaderService, accountManager, mirovikSource, settingsSource, dispatcher);
    }
}
