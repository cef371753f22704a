package app.auth4;

/**
 * Type with no members.
 */
public final class EmptyHolder {
}
