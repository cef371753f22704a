/*
 * Holds an eager INSTANCE plus two static fields left unset here.
 */
package app.di2;


public final class ServiceInitializer {
    public static AppScope initializer;
    public static ServiceInitializer instance;
    public static final ServiceInitializer INSTANCE = new ServiceInitializer();

}
