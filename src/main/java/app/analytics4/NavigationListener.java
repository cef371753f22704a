/*
 * Callback contract with a single no-argument method that is invoked when navigation happens.
 */
package app.analytics4;

public interface NavigationListener {
    void onNavigate();
}
