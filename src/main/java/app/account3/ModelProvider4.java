/*
 * Dagger factory whose get builds a new UserProfileParser on every call; Holder keeps one shared
 * factory instance.
 */
package app.account3;

import dagger.internal.Factory;

public final class ModelProvider4 implements Factory {

    @Override
    public final Object get() {
        return new UserProfileParser();
    }

    public static final class Holder {
        public static final ModelProvider4 INSTANCE = new ModelProvider4();
    }

}
