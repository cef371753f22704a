/*
 * Dagger factory that returns a new Placeholder on every get; INSTANCE offers one shared factory
 * object.
 */
package app.collection;

import dagger.internal.Factory;

public final class PlaceholderProvider implements Factory<Placeholder> {

    @Override
    public Placeholder get() {
        return new Placeholder();
    }

    public static final class InstanceHolder {
        public static final PlaceholderProvider INSTANCE = new PlaceholderProvider();
    }
}
