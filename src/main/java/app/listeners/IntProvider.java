/*
 * Holds a static enabled switch, false by default, and a shared instance of a class that has no
 * methods.
 */
package app.listeners;



public final class IntProvider {
    public static boolean enabled;
    public static final IntProvider instance = new IntProvider();

}
