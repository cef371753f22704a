package app.ralraro;

import dagger.internal.Factory;

/**
 * Factory whose get returns a new RalraRoViewModel each time; only the factory itself is
 * shared through InstanceHolder.
 */
public final class DefaultProvider implements Factory
    {

        public DefaultProvider() {
        }

        public static final class InstanceHolder {
            public static final DefaultProvider instance = new DefaultProvider();
        }
    @Override
    public final Object get() {
        return new RalraRoViewModel();
    }

    }
