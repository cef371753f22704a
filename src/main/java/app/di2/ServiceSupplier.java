/*
 * Stateless type whose only declared member is the shared INSTANCE field.
 */
package app.di2;



public final class ServiceSupplier {

  public static final ServiceSupplier INSTANCE = new ServiceSupplier();


}
