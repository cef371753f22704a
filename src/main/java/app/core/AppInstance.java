package app.core;

import app.di6.AppBootstrap;

/** The running application's bootstrap, or null before the application has started. */
public final class AppInstance {
    public static AppBootstrap get() {
        return AppBootstrap.instance;
    }
}
