package viewmodel;

import jt.d_2;

public final class MapViewModelProvider implements d_2 {

    public static final class SingletonHolder {

        public static final MapViewModelProvider instance = new MapViewModelProvider();

        public SingletonHolder() {
        }
    }

    /**
     * Every call returns a fresh view model; the singleton provider itself holds no state.
     */
    @Override
    public final Object get() {
        return new MapViewModel();
    }
}
