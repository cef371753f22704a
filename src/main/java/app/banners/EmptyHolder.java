/*
 * A final class that declares no fields, constructors or methods.
 */
package app.banners;

public final class EmptyHolder {
}
