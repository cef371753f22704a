/*
 * Exposes one shared instance; the class declares no other members.
 */
package app.ralraro;

import org.jetbrains.annotations.NotNull;

public final class SingletonHolder {

    @NotNull
    public static final SingletonHolder instance = new SingletonHolder();
}
