/*
 * Holds a mutable AppComponent reference, which stays null until something assigns it.
 */
package app.component;

import app.di2.AppComponent;

public final class ComponentHolder {
    public AppComponent component;
}
