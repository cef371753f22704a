/*
 * Provider that only checks its ContextModule2 is non-null, then builds a new MigrationContext on
 * every get() call.
 */
package app.di2;

import ralnetia.MigrationContext;

import java.util.Objects;

public final class TrackerFactory implements dagger.internal.Provider {

   public final ContextModule2 provider;

   public TrackerFactory(final ContextModule2 provider) {
      this.provider = provider;
   }

   @Override
   public final Object get() {
      Objects.requireNonNull(this.provider);
      return new MigrationContext();
   }
}
