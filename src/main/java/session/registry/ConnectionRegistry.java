/*
 * Shared static, mutable map from string keys to connection factories.
 */
package session.registry;

import java.util.HashMap;

public final class ConnectionRegistry {
    public static HashMap<String, Connection.Factory> factories = new HashMap<>();
}
