/*
 * Dagger factory that builds a new GetAuthUrlUseCase on each get(). The holder class shares one
 * factory instance.
 */
package app.auth3;

import dagger.internal.Factory;

public final class ObjectProvider implements Factory<GetAuthUrlUseCase> {
    @Override
    public GetAuthUrlUseCase get() {
        return new GetAuthUrlUseCase();
    }

    public static final class InstanceHolder {
        public static final ObjectProvider instance = new ObjectProvider();
    }
}
