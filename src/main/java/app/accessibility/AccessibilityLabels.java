package app.accessibility;

/**
 * Content descriptions read out by accessibility services.
 */
public final class AccessibilityLabels {
    private AccessibilityLabels() {
    }

    /** The label followed by the kind of element it stands on. */
    public static String forElement(String element, CharSequence label) {
        return label + ", " + element;
    }
}
