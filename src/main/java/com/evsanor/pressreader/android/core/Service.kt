/*
 * Holds one reading service account as a Parcelable value, identified only by serviceId in equals
 * and hashCode. setOptedOut, setOffline, setUrl and saveInternalRefNumber also write their value
 * to the private "services" SharedPreferences, under name plus a suffix. getInternalRefNumber
 * reads that value back, so name must be set before any of these are called. writeToParcel and the
 * Parcel constructor move the fields in one fixed order, which must match on both sides.
 */
package com.evsanor.pressreader.android.core

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.view.model.UserInfo
import app.di2.AppComponent2
import logging.Logger
import app.network.request.DqActivation
import app.ui4.SubscriptionState

class Service() : Parcelable {

    @JvmField var serviceId: Long = 0

    /**
     * Reading this before it is assigned throws; it is the prefix of every preference key this
     * class writes.
     */
    lateinit var name: String
    @JvmField var displayName: String? = null
    @JvmField var label: String? = null
    @JvmField var iconUrl: String? = null
    @JvmField var tagline: String? = null

    @JvmField var accountType: AccountType? = null
    @JvmField var host: String? = null
    @JvmField var path: String? = null
    lateinit var activationId: String
    @JvmField var login: String? = null

    @JvmField var url: String? = null
    /**
     * Epoch milliseconds, set by markAccessed.
     */
    @JvmField var lastAccessTime: Long = 0
    @JvmField var fallbackUrl: String? = null
    @JvmField var overrideUrl: String? = null
    @JvmField var cachedUrl: String? = null

    @JvmField var userInfo: UserInfo? = null
    @JvmField var internalRefNumber: String? = null
    @JvmField var verified: Boolean = false
    @JvmField var subscription: SubscriptionState? = null
    @JvmField var trialEligibility: TrialEligibilityResponse? = null
    @JvmField var isOptedOut: Boolean = false
    @JvmField var offline: Boolean = false

    @JvmField var lastSyncTime: Long = 0
    @JvmField var enabled = true
    /** -999 marks the placeholder that AuthorizationController.fetchServiceObservable gives for a failed login. */
    @JvmField var errorCode = 0
    /** Set on a hotspot (mirovik) service: its reading is sponsored, so it sells nothing. */
    @JvmField var isMirovik: Boolean = false

    constructor(parcel: Parcel) : this() {
        serviceId = parcel.readLong()
        parcel.readString()?.let { name = it }
        displayName = parcel.readString()
        label = parcel.readString()
        iconUrl = parcel.readString()
        tagline = parcel.readString()
        // A negative value marks a missing type; any other value is an AccountType ordinal.
        accountType = parcel.readInt().let { if (it >= 0) AccountType.values()[it] else null }
        host = parcel.readString()
        path = parcel.readString()
        parcel.readString()?.let { activationId = it }
        login = parcel.readString()
        // These setters also write preferences keyed by name, which is why name is restored above
        // them.
        setUrl(parcel.readString())
        setOptedOut(parcel.readInt() == 1)
        lastAccessTime = parcel.readLong()
        fallbackUrl = parcel.readString()
        overrideUrl = parcel.readString()
        cachedUrl = parcel.readString()
        lastSyncTime = parcel.readLong()
        // A UserInfo is always built here, so a null userInfo, written as an empty string, does
        // not come back as null.
        userInfo = UserInfo(parcel.readString())
        saveInternalRefNumber(parcel.readString())
    }

    fun isDeviceAccount(): Boolean {
        return accountType == AccountType.DeviceAccount
    }

    fun isPressDisplay(): Boolean {
        return name == "PressDisplay.com"
    }

    fun isRegisteredUser(): Boolean {
        return accountType == AccountType.RegisteredUser
    }

    fun isEnabled(): Boolean = enabled

    /**
     * A trial service is the device's own account, not yet a registered user's.
     */
    val isTrial: Boolean
        get() = isDeviceAccount()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two services are equal when they have the same class and share serviceId; no other field
        // is compared.
        if (other == null || javaClass != other.javaClass) return false

        other as Service

        return serviceId == other.serviceId
    }

    fun getEffectiveUrl(): String? {
        // Priority is overrideUrl, then host, then fallbackUrl. Empty strings count as missing for
        // the first two, so an empty overrideUrl with host "h" gives "h".
        if (!TextUtils.isEmpty(overrideUrl)) {
            return overrideUrl
        }
        return if (!TextUtils.isEmpty(host)) {
            host
        } else fallbackUrl
    }

    fun setOptedOut(optedOut: Boolean) {
        this.isOptedOut = optedOut
        try {
            AppComponent2.getInstance()?.appContext?.getSharedPreferences("services", Context.MODE_PRIVATE)
                ?.edit()
                ?.putBoolean(name + "_optout", optedOut)
                ?.apply()
        } catch (e: Throwable) {
            Logger.instance.logError(e)
        }
    }

    override fun hashCode(): Int {
        // Keeps only the low 32 bits, so serviceId 4294967297 hashes like serviceId 1; equal ids
        // still hash alike.
        return serviceId.toInt()
    }

    fun saveInternalRefNumber(internalRefNumber: String?) {
        this.internalRefNumber = internalRefNumber
        try {
            AppComponent2.getInstance().appContext.getSharedPreferences("services", Context.MODE_PRIVATE)
                .edit().putString(name + "_internalRefNumber", internalRefNumber).apply()
        } catch (e: Exception) {
            Logger.instance.logError(e)
        }
    }

    fun getInternalRefNumber(): String? {
        try {
            // A stored preference wins over the field, which serves only as the default, or as the
            // result when preferences fail.
            return AppComponent2.getInstance().appContext.getSharedPreferences("services", Context.MODE_PRIVATE)
                .getString(name + "_internalRefNumber", internalRefNumber)
        } catch (e: Throwable) {
            Logger.instance.logError(e)
            return internalRefNumber
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(serviceId)
        parcel.writeString(name)
        // Writes getDisplayName(), so after a round trip a null displayName comes back as name.
        parcel.writeString(getDisplayName())
        parcel.writeString(label)
        parcel.writeString(iconUrl)
        parcel.writeString(tagline)
        // Writes the ordinal read back by AccountType.values()[...], or -1 when there is none.
        parcel.writeInt(accountType?.ordinal ?: -1)
        parcel.writeString(host)
        parcel.writeString(path)
        parcel.writeString(activationId)
        parcel.writeString(login)
        parcel.writeString(url)
        // Opted-out travels as 1 or 0 and is restored through setOptedOut.
        parcel.writeInt(if (isOptedOut) 1 else 0)
        parcel.writeLong(lastAccessTime)
        parcel.writeString(fallbackUrl)
        parcel.writeString(overrideUrl)
        parcel.writeString(cachedUrl)
        parcel.writeLong(lastSyncTime)
        val userInfo = userInfo
        parcel.writeString(if (userInfo != null) userInfo.toJson().toString() else "")
        // Sends the persisted number when one is stored, which may differ from the field.
        parcel.writeString(getInternalRefNumber())
    }

    fun setOffline(offline: Boolean) {
        this.offline = offline
        try {
            AppComponent2.getInstance()?.appContext?.getSharedPreferences("services", Context.MODE_PRIVATE)
                ?.edit()
                ?.putBoolean(name + "_offline", offline)
                ?.apply()
        } catch (e: Throwable) {
            Logger.instance.logError(e)
        }
    }

    fun setUrl(url: String?) {
        this.url = url
        try {
            AppComponent2.getInstance()?.appContext?.getSharedPreferences("services", Context.MODE_PRIVATE)
                ?.edit()
                ?.putString(name + "_url", this.url)
                ?.apply()
        } catch (e: Exception) {
            Logger.instance.logError(e)
        }
    }

    fun getDisplayName(): String = displayName ?: name

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Copies name, host, path, url and enabled into a DqActivation by position; no other field is
     * carried over.
     */
    fun toServiceConfig(): DqActivation = DqActivation(
        name,
        host,
        path,
        url,
        enabled
    )

    fun enable() {
        this.enabled = true
    }

    override fun toString(): String = getDisplayName() ?: super.toString()

    fun markAccessed() {
        lastAccessTime = System.currentTimeMillis()
    }

    /**
     * Parcels store the ordinal, so RegisteredUser travels as 0 and DeviceAccount as 1; reordering
     * or inserting constants changes that mapping.
     */
    enum class AccountType {
        RegisteredUser,
        DeviceAccount;
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android uses to
     * rebuild a Service through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Service> {
        override fun createFromParcel(parcel: Parcel): Service {
            return Service(parcel)
        }

        override fun newArray(size: Int): Array<Service?> {
            return arrayOfNulls(size)
        }
    }
}
