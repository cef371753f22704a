/*
 * Final class with no fields, methods or other members.
 */
package glide.listener;

public final class Marker {
}
