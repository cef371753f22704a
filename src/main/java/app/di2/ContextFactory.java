/*
 * Supplies an Android Context from a ContextModule2 and throws NullPointerException when the
 * module returns null. The static method gives callers the same checked value without creating a
 * factory instance.
 */
package app.di2;

import android.content.Context;

import java.util.Objects;

public final class ContextFactory implements dagger.internal.Provider<Context> {

   public final ContextModule2 provider;

   public ContextFactory(final ContextModule2 provider) {
      this.provider = provider;
   }

   public static Context provideContext(final ContextModule2 provider) {
      final Context context = provider.getContext();

      Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
      return context;
   }

   @Override
   public final Context get() {
      return provideContext(this.provider);
   }
}
