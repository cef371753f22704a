/*
 * Dagger factory whose get builds a new XmlToSubscriptionsMapper on every call; Holder keeps one
 * shared factory instance.
 */
package app.account3;

import dagger.internal.Factory;

public final class ModelProvider implements Factory {

    @Override
    public final Object get() {
        return new XmlToSubscriptionsMapper();
    }

    public static final class Holder {
        public static final ModelProvider INSTANCE = new ModelProvider();
    }

}
