/*
 * Boolean flag object that AppComponent3 passes to several of its factories.
 */
package app.di2;

public final class LaunchOptions {

    public final boolean enabled;

    public LaunchOptions(boolean enabled) {
        this.enabled = false;
    }
}
