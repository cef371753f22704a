package thumbnails;

/**
 * The shared default settings of thumbnail rendering.
 */
public final class RenderDefaults {
    public static final RenderDefaults instance = new RenderDefaults();

    private RenderDefaults() {
    }
}
