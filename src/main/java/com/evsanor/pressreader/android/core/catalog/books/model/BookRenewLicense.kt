/*
 * Gson result of a license renewal: a required status, plus an optional message and an optional
 * license, either of which may be null.
 */
package com.evsanor.pressreader.android.core.catalog.books.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookActiveLicense

data class BookRenewLicense(
    @SerializedName("status") val status: BookRenewLicenseStatus,
    @SerializedName("message") val message: BookRenewLicenseMessage?,
    @SerializedName("license") val license: BookActiveLicense?,
)
