package app.di2;

import java.util.Map;

/**
 * Provides a ViewModelFactory backed by the map of view model classes to their providers.
 */
public final class MapProvider implements dagger.internal.Provider {

   /**
    * Lazily supplies the map from view model class to its provider.
    */
   public final javax.inject.Provider<Map<Class<? extends androidx.lifecycle.ViewModel>, javax.inject.Provider<androidx.lifecycle.ViewModel>>> mapProvider;

   public MapProvider(final javax.inject.Provider<Map<Class<? extends androidx.lifecycle.ViewModel>, javax.inject.Provider<androidx.lifecycle.ViewModel>>> mapProvider) {
      this.mapProvider = mapProvider;
   }

   @Override
   public final Object get() {
      // A new ViewModelFactory is built on each call, over the map current at that time.
      return new ViewModelFactory(this.mapProvider.get());
   }
}
