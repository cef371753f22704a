/*
 * Lists the possible outcomes of a book license renewal, and Gson maps each JSON string given in
 * @SerializedName to the matching constant.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BookRenewLicenseStatus {

    @SerializedName("Unchanged")
    UNCHANGED,

    @SerializedName("Renewed")
    RENEWED,

    @SerializedName("GracePeriodAdded")
    GRACE_PERIOD_ADDED,

    @SerializedName("PurchaseRequired")
    PURCHASE_REQUIRED;

    /**
     * Built once from values(), so getEntries returns the same Kotlin EnumEntries list on every
     * call instead of a fresh array.
     */
    private static final EnumEntries<BookRenewLicenseStatus> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<BookRenewLicenseStatus> getEntries() {
        return ENTRIES;
    }
}
