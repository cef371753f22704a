/*
 * Dagger factory, shared through Holder.instance, that returns a new Placeholder on every get
 * call.
 */
package app.startup2;

import dagger.internal.Factory;

public final class PlaceholderProvider implements Factory {
    public static final class Holder {
        public static final PlaceholderProvider instance = new PlaceholderProvider();
    }

    @Override
    public Object get() {
        return new Placeholder();
    }
}
