/*
 * Subclass of AdItem with no members of its own; VideoOverlay extends it.
 */
package app.article5;

public class MediaItem extends AdItem {
}
