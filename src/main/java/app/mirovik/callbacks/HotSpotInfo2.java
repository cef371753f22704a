/*
 * An empty class with no fields or methods, so its instances carry no state.
 */
package app.mirovik.callbacks;

public final class HotSpotInfo2 {
}
