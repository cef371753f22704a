/*
 * Dagger provider that creates a new AuthPresenter from four injected providers each time get() is
 * called.
 */
package app.auth;

import ralnetia.MigrationContext;

import app.config2.AppPreferences;
import app.config2.DeviceIdentifier;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Go by the types, not the field names: accounts supplies AppPreferences, strings the
 * DeviceIdentifier, preferences the ServiceManager and session the MigrationContext.
 */
public final class AuthPresenterProvider implements dagger.internal.Provider {
   public final javax.inject.Provider<AppPreferences> accounts;
   public final javax.inject.Provider<DeviceIdentifier> strings;
   public final javax.inject.Provider<ServiceManager> preferences;
   public final javax.inject.Provider<MigrationContext> session;

   public AuthPresenterProvider(javax.inject.Provider<AppPreferences> accounts, javax.inject.Provider<DeviceIdentifier> strings, javax.inject.Provider<ServiceManager> preferences, javax.inject.Provider<MigrationContext> session) {
      this.accounts = accounts;
      this.strings = strings;
      this.preferences = preferences;
      this.session = session;
   }

   public final Object get() {
      // The argument order must match AuthPresenter's constructor.
      return new AuthPresenter(this.accounts.get(), this.strings.get(), this.preferences.get(), this.session.get());
   }
}
