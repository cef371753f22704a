/*
 * Empty module object; AppComponent3 passes it only to BillingClientFactory.
 */
package app.di2;

public final class AppModule {
}
