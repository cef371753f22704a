/*
 * Dagger factory that builds a new NotificationPermissionChecker on every get. It resolves
 * preferences, then the notification permission, then app config from their providers, and passes
 * them to the checker in that order.
 */
package app.di.core;

import app.config2.AppConfig;

import app.config2.AppPreferences;

import app.notify.NotificationPermission;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterProvider implements Factory {
    /**
     * Supplies the AppPreferences that are passed first to the checker; settingsProvider supplies
     * the AppConfig that is passed last.
     */
    public final Provider<AppPreferences> viewProvider;
    public final Provider<NotificationPermission> notificationPermissionProvider;
    public final Provider<AppConfig> settingsProvider;

    public PresenterProvider(Provider<AppPreferences> viewProvider, Provider<NotificationPermission> notificationPermissionProvider, Provider<AppConfig> settingsProvider) {
        this.viewProvider = viewProvider;
        this.notificationPermissionProvider = notificationPermissionProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        AppPreferences appPreferences = this.viewProvider.get();
        NotificationPermission notificationPermission = this.notificationPermissionProvider.get();
        AppConfig appConfig = this.settingsProvider.get();

        return new NotificationPermissionChecker(appPreferences, notificationPermission, appConfig);
    }
}
