package strings;

/** String helpers of the network utilities. */
public final class ResourceKeys {

    private ResourceKeys() {
    }

    /** The first string followed by the second. */
    public static String concat(String first, String second) {
        return first + second;
    }
}
