/*
 * Concrete ViewGrid with no additions, usable wherever a ViewGrid instance is needed.
 */
package app.view;

public final class DefaultViewGrid extends ViewGrid {
}
