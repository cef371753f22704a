/*
 * A connectable session, plus a factory that must return a non-null instance.
 */
package session.registry;

import org.jetbrains.annotations.NotNull;

public interface Connection {

    public interface Factory {
        @NotNull
        Connection create();
    }
    void connect();

    void disconnect();    
}
