package util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import xml.XmlNode;

/**
 * The server's date format and the lenient readers of its attribute and setting values: each
 * parse returns the given fallback when the text is missing or malformed.
 */
public final class DateFormats {

    /** Dates in server attributes such as issue-date and bundle-start-date: 2024-01-31. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat DEFAULT_FORMAT = dateFormat;
    public static final SimpleDateFormat FORMAT = dateFormat;
    public static final SimpleDateFormat DATE_ATTR_FORMAT = dateFormat;

    private DateFormats() {
    }

    /** The node's attribute, or the fallback when the node has none of that name. */
    public static String optGetValue(XmlNode node, String name, String fallback) {
        String value = node.getAttribute(name);
        return value != null ? value : fallback;
    }

    public static String attributeOrDefault(XmlNode node, String name, String fallback) {
        return optGetValue(node, name, fallback);
    }

    /** "1" and "true" (any case) are true; anything else, null included, is false. */
    public static boolean parseBoolean(String value) {
        return parseBoolean(value, false);
    }

    public static boolean parseBoolean(String value, boolean fallback) {
        if (value == null) {
            return fallback;
        }
        String text = value.trim();
        if ("1".equals(text) || "true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("0".equals(text) || "false".equalsIgnoreCase(text)) {
            return false;
        }
        return fallback;
    }

    public static int parseInt(String value, int radix, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim(), radix);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int parseInt(String value, int fallback) {
        return parseInt(value, 10, fallback);
    }

    public static int parse(String value, int radix, int fallback) {
        return parseInt(value, radix, fallback);
    }

    /** A period count such as the 3 of issue-date-to="3" issue-date-to-type="m". */
    public static int parseDuration(String value, int radix, int fallback) {
        return parseInt(value, radix, fallback);
    }

    public static int parseIntOrDefault(String value, int fallback) {
        return parseInt(value, 10, fallback);
    }

    public static int parseIntOr(String value, int fallback) {
        return parseInt(value, 10, fallback);
    }

    public static int parseNumber(String value, int fallback) {
        return parseInt(value, 10, fallback);
    }

    public static double parseDouble(String value, double fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static double parseOrDefault(String value, double fallback) {
        return parseDouble(value, fallback);
    }

    /** A price text such as "4.99" or "$4.99"; 0 when it holds no number. */
    public static float parsePrice(String value) {
        if (value == null) {
            return 0f;
        }
        return (float) parseDouble(value.replaceAll("[^\\d.]+", ""), 0.0);
    }

    /** The id of the named resource of the given type in the app's package; 0 when there is none. */
    public static int getIdentifier(Context context, String type, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
