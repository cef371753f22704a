package app.di2;

import java.util.Map;

/**
 * Provides a ViewModelFactory backed by the map of view model classes to their providers.
 */
public final class MapProvider implements jt.d_2 {

   /**
    * Lazily supplies the map from view model class to its provider.
    */
   public final vu.a_2<Map<Class<? extends u4.u_2>, vu.a_2<u4.u_2>>> mapProvider;

   public MapProvider(final vu.a_2<Map<Class<? extends u4.u_2>, vu.a_2<u4.u_2>>> mapProvider) {
      this.mapProvider = mapProvider;
   }

   @Override
   public final Object get() {
      // A new ViewModelFactory is built on each call, over the map current at that time.
      return new ViewModelFactory(this.mapProvider.get());
   }
}
