package com.evsanor.pressreader.android.core.catalog.books.data.model;

import com.google.gson.annotations.SerializedName;

import dv.a_2;
import dv.b_2;

import org.jetbrains.annotations.NotNull;

public enum BookRenewLicenseStatus {

    /**
     * Gson maps these exact wire strings; renaming a constant is safe, changing a string breaks
     * parsing.
     */
    @SerializedName("Unchanged")
    UNCHANGED,

    @SerializedName("Renewed")
    RENEWED,

    @SerializedName("GracePeriodAdded")
    GRACE_PERIOD_ADDED,

    @SerializedName("PurchaseRequired")
    PURCHASE_REQUIRED;

    /**
     * Built once from values(), so it follows declaration order.
     */
    private static final a_2<BookRenewLicenseStatus> ENTRIES = b_2.a(values());

    @NotNull
    public static a_2<BookRenewLicenseStatus> getEntries() {
        return ENTRIES;
    }
}
