/*
 * Enum of 21 menu icon aliases, each carrying a distinct string returned by getValue. There is no
 * SerializedName here, so Gson would use the constant names, and matching must compare against
 * getValue. Some strings differ from their constant names, for example PRINT_EDITION is
 * printEditions and WEATHER1 is weather.
 */
package com.evsanor.pressreader.android.publications.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MenuIconAlias {
    HOME("home"),
    FOR_YOU("forYou"),
    CATALOG("catalog"),
    PRINT_EDITION("printEditions"),
    LIBRARY("library"),
    ACCOUNT("account"),
    WEATHER1("weather"),
    WEATHER2("weather2"),
    SETTINGS("settings"),
    ABOUT("about"),
    SUBSCRIPTIONS("subscriptions"),
    SEND_FEEDBACK("feedback"),
    WEBVIEW("webView"),
    VIDEO("video"),
    MORE("more"),
    CUSTOMER_SUPPORT("customerSupport"),
    SPORTS("sports"),
    FINANCIAL("financial"),
    OBITUARIES("obituaries"),
    PODCASTS("podcasts"),
    PUZZLES("puzzles");

    /**
     * Built once from values(), so getEntries returns the same list in declaration order without
     * copying the array on each call.
     */
    private static final EnumEntries<MenuIconAlias> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MenuIconAlias> getEntries() {
        return entries;
    }

    @NotNull
    private final String value;

    MenuIconAlias(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
