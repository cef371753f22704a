/*
 * Holds a mutable AppComponent reference, which is null until something assigns it.
 */
package app.di5;

import app.di2.AppComponent;

public final class ComponentHolder {

  public AppComponent component;
}
