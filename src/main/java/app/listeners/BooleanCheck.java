/*
 * Single-method callback interface whose check() yields a boolean result.
 */
package app.listeners;

public interface BooleanCheck {

    boolean check();
}
