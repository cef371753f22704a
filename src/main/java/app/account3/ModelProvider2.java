/*
 * Dagger factory whose get builds a new XmlToAccountMapper on every call; Holder keeps one shared
 * factory instance.
 */
package app.account3;

import dagger.internal.Factory;

public final class ModelProvider2 implements Factory {

    @Override
    public final Object get() {
        return new XmlToAccountMapper();
    }

    public static final class Holder {
        public static final ModelProvider2 INSTANCE = new ModelProvider2();
    }

}
