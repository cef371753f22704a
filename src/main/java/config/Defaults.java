/*
 * A single shared int constant, zero, available to implementing or importing classes.
 */
package config;

public interface Defaults {
    public static final int DEFAULT_VALUE = 0;
}
