/*
 * Declares an empty final class with no constants or other members.
 */
package app.model;

public final class Constants {
}
