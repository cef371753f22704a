package app.article5;

/**
 * Pairs a fixed index with bounds that can be set later.
 */
public final class Hotspot {
    public final int index;
    public IntRect bounds;

    public Hotspot(int index) {
        this.index = index;
    }
}
