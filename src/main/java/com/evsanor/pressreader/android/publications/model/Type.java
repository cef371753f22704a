/*
 * Section types that Gson maps from the JSON strings in the SerializedName annotations; a string
 * that matches none of the 15 yields null. Several constants differ from their strings: favorites
 * is MyPublications, downloaded is MyDownloaded, filter is CommonFilterButtons and
 * co_branding_banner is DalraVanBanner. When tracing JSON, search by the string.
 */
package com.evsanor.pressreader.android.publications.model;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Type {

    @SerializedName("all")
    All,

    @SerializedName("co_branding_banner")
    DalraVanBanner,

    @SerializedName("recommended")
    Recommended,

    @SerializedName("filter")
    CommonFilterButtons,

    @SerializedName("categories")
    Categories,

    @SerializedName("category_buttons")
    CategoryButtons,

    @SerializedName("favorites")
    MyPublications,

    @SerializedName("downloaded")
    MyDownloaded,

    @SerializedName("latest_issues")
    LatestIssues,

    @SerializedName("linked_services")
    LinkedServices,

    @SerializedName("recently_read")
    RecentlyRead,

    @SerializedName("top_magazines")
    TopMagazines,

    @SerializedName("top_newspapers")
    TopNewspapers,

    @SerializedName("books")
    Books,

    @SerializedName("hotspot")
    HotSpot;


    /**
     * Built once from values() and returned by getEntries in declaration order.
     */
    private static final EnumEntries<Type> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Type> getEntries() {
        return entries;
    }

}
