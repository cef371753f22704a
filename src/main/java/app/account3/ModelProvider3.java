/*
 * Dagger factory whose get builds a new RegistrationConfigParser on every call; Holder keeps one
 * shared factory instance.
 */
package app.account3;

import dagger.internal.Factory;

public final class ModelProvider3 implements Factory {

    @Override
    public final Object get() {
        return new RegistrationConfigParser();
    }

    public static final class Holder {
        public static final ModelProvider3 INSTANCE = new ModelProvider3();
    }

}
