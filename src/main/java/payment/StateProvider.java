/*
 * Dagger factory returning a new NewspaperState on every get call; its single shared instance
 * lives in InstanceHolder.
 */
package payment;

import dagger.internal.Factory;

public final class StateProvider implements Factory {

    /**
     * The holder's instance is created when InstanceHolder is first used.
     */
    public static final class InstanceHolder {
        public static final StateProvider instance = new StateProvider();
    }

    @Override
    public final Object get() {
        return new NewspaperState();
    }
}
