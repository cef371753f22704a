package com.evsanor.pressreader.android.app_oem;

import app.api.LocalDeliveryQueue;
import app.listeners.FlagHolder;
import android.os.Environment;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import java.lang.reflect.Method;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowEnvironment;
import stubs.server.StubServer;

/**
 * The manifest's App as Robolectric runs it (it loads "Test" + the application's name): the local
 * server replacement (stubs/server) is started on a free port of this machine and the app is pointed
 * at it before App.onCreate sends anything; the server stops after each test.
 */
public class TestApp extends App implements TestLifecycleApplication {
    public StubServer server;

    @Override
    public void onCreate() {
        server = StubServer.start();
        LocalDeliveryQueue.port = server.port();
        FlagHolder.flag.set(true);
        // A device whose shared storage is mounted (Robolectric's default is "removed").
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // What the platform's startup provider (work-runtime's InitializationProvider) does before
        // Application.onCreate; Robolectric does not run it.
        // The app runs in its default process, the one WorkManager runs its work in (Robolectric names none).
        org.robolectric.shadows.ShadowApplication.setProcessName(getPackageName());
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, new Configuration.Builder().setDefaultProcessName(getPackageName()).build());
        super.onCreate();
        // The download service as the platform binds it: Robolectric creates no bound service itself.
        org.robolectric.Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new android.content.ComponentName(this,
            com.evsanor.pressreader.android.core.downloading.DownloadService.class),
            org.robolectric.Robolectric.setupService(com.evsanor.pressreader.android.core.downloading.DownloadService.class).onBind(null));
    }

    @Override
    public void beforeTest(Method method) {}

    @Override
    public void prepareTest(Object test) {}

    @Override
    public void afterTest(Method method) {
        server.stop();
    }
}
