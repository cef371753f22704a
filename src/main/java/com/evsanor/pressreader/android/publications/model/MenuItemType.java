/*
 * Menu item types that Gson reads from the JSON strings in the SerializedName annotations, so
 * renaming a constant is safe but changing a string breaks parsing. A string that matches none of
 * the 15 yields null. Here the feedback string is sendFeedback, unlike the feedback alias used in
 * MenuIconAlias.
 */
package com.evsanor.pressreader.android.publications.model;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MenuItemType {
    @SerializedName("home")
    HOME,
    @SerializedName("catalog")
    CATALOG,
    @SerializedName("library")
    LIBRARY,
    @SerializedName("bookmarks")
    BOOKMARKS,
    @SerializedName("order")
    ORDER,
    @SerializedName("account")
    ACCOUNT,
    @SerializedName("hotspot")
    HOTSPOT,
    @SerializedName("settings")
    SETTINGS,
    @SerializedName("about")
    ABOUT,
    @SerializedName("blog")
    BLOG,
    @SerializedName("help")
    HELP,
    @SerializedName("sendFeedback")
    SEND_FEEDBACK,
    @SerializedName("webView")
    WEBVIEW,
    @SerializedName("more")
    MORE,
    @SerializedName("customerSupport")
    CUSTOMER_SUPPORT;

    private static final EnumEntries<MenuItemType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MenuItemType> getEntries() {
        return entries;
    }

}
