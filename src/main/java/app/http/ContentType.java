/*
 * Enum of three HTTP content type values, read through getType: JSON with a UTF-8 charset, plain
 * text, and URL-encoded form data.
 */
package app.http;

import org.jetbrains.annotations.NotNull;

public enum ContentType {

    JSON("application/json; charset=utf-8"),

    TEXT("text/plain"),

    FORM_DATA("application/x-www-form-urlencoded");

    @NotNull
    private final String type;

    ContentType(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return type;
    }
}
