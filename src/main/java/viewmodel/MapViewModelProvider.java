/*
 * Provider that returns a new MapViewModel on every get call, while SingletonHolder.instance
 * supplies one shared provider created when the holder class initialises.
 */
package viewmodel;

import dagger.internal.Provider;

public final class MapViewModelProvider implements Provider {

    public static final class SingletonHolder {

        public static final MapViewModelProvider instance = new MapViewModelProvider();

        public SingletonHolder() {
        }
    }

    @Override
    public final Object get() {
        return new MapViewModel();
    }
}
