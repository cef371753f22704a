/*
 * Builds a profile of the device and app when the object is created, and from it derives a lasting
 * device identifier. The init block reads build, package and carrier data. It resolves an
 * affiliation string from saved preferences, system flags or an asset inside a system APK, and it
 * detects an app update by comparing stored build version codes. It then calls resolveDeviceId,
 * which reuses a stored id or falls back through IMEI, Android ID and a random UUID. computeHash
 * turns the chosen id into a prefixed form and a 32-character MD5 hex string. saveDeviceId must be
 * called separately to persist the id and algorithm number.
 */
package app.config2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.notify.PermissionHelper
import app.ui4.Holder
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.evsanor.gazette.android.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipFile

class DeviceIdentifier @SuppressLint("HardwareIds", "CheckResult") constructor(val context: Context) {
    /**
     * When true, computeHash appends "_" plus the package name, and this takes precedence over
     * appendPackage's "." form.
     */
    val includePackageInId: Boolean
    val appendPackage: Boolean
    var deviceId: String? = null
    var prefixedId: String? = null
    var hashedId: String? = null
    /**
     * Holds the stored algorithm number (0 if none) before resolveDeviceId runs, and acts as the
     * lower bound on which fallbacks that method may try.
     */
    var idAlgorithm: Int
    val osVersion: String
    val model: String
    val manufacturer: String
    val networkOperator: String
    val packageName: String
    val userAgent: String
    var versionName: String
    var versionCode: Long
    @SuppressLint("HardwareIds")
    val androidId: String?
    val serviceName: String
    var appUpdated: Boolean
    var affiliation: String
    /**
     * Stays null until the asynchronous lookup in init delivers a value on the main thread, and
     * stays null for good if Play services are unavailable or the lookup fails.
     */
    var remoteId: String? = null
    val prefs: SharedPreferences

    /**
     * Тип ;) логируемой информации о сборке.
     * @return String
     */
    val buildInfo: String
    val libraryVersion: String
    /**
     * The package suffix is skipped when deviceId already contains the package name, so repeated
     * calls on the same id do not stack suffixes.
     */
    fun computeHash() {
        // appending package to device id if it is requested by config
        if (deviceId != null && !deviceId!!.contains(packageName)) {
            if (includePackageInId) {
                deviceId += "_$packageName"
            } else if (appendPackage) {
                deviceId += ".$packageName"
            }
        }
        prefixedId = "android_" + deviceId
        try {
            val md5 = MessageDigest.getInstance("MD5")
            val bytes = (("DEVICE_ID_SALT_PLACEHOLDER" + prefixedId).toByteArray())
            md5.update(bytes)
            val digest = md5.digest()
            // Signum 1 makes the digest read as positive, but toString(16) drops leading zeros: a
            // digest starting with byte 0x0A yields 31 hex chars, which the branch below pads with
            // one '0' to the full 32 (2 × 16 bytes).
            val bigInt = BigInteger(1, digest)
            val res = bigInt.toString(16)
            val size = 2 * digest.size
            if (res.length == size) {
                hashedId = res
            } else {
                val sb = StringBuilder(size)
                for (i in 0 until size - res.length) {
                    sb.append('0')
                }
                sb.append(res)
                hashedId = sb.toString()
            }
        } catch (e: NoSuchAlgorithmException) {
            // On failure hashedId keeps whatever it held before, which is null on the first run.
            Timber.tag(DeviceIdentifier::class.java.name)
            Timber.e(e, "MD5 algorythm is not supported")
        }
    }

    /**
     * Перепосчитывает идентификатор, сохраненный в настройках приложения,
     * При первом запуске приложения - вычисляет значение.
     * @return номер алгоритма, по которому был получен индентификатор
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun resolveDeviceId(): Int {
        // A stored id is reused with the stored idAlgorithm only if it passes validId; otherwise
        // the fallbacks below run.
        deviceId = prefs.getString(DEVICEID_PREF, null)
        if (deviceId != null && validId) {
            computeHash()
            return idAlgorithm
        }

        // idAlgorithm = 1 IMEI, 3 Android_ID, 5 Random
        if (idAlgorithm < 1 && context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
                PermissionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                deviceId = telephonyManager.deviceId
                idAlgorithm = DEVICEID_ALGORITHM_IMEI
                if (validId) {
                    computeHash()
                    return idAlgorithm
                }
            } catch (e: SecurityException) {
                Timber.d(e)
            }
        }
        // Example: stored algorithm 1 with an invalid stored id skips the IMEI block (1 < 1 is
        // false) but still retries Android ID here.
        if (idAlgorithm < 3) {
            deviceId = androidId
            idAlgorithm = DEVICEID_ALGORITHM_ANDROIDID
            if (validId) {
                computeHash()
                return idAlgorithm
            }
        }
        // A stored number above 5 skips UUID generation, so deviceId keeps the value read from
        // preferences and is hashed as is.
        if (idAlgorithm <= 5) {
            deviceId = UUID.randomUUID().toString()
            idAlgorithm = DEVICEID_ALGORITHM_RANDOM
        }
        computeHash()
        return idAlgorithm
    }

    /**
     * Валидация идентификатора устройства
     * @return true, если идентификатор валиден
     */
    val validId: Boolean
        get() {
            if (deviceId == null) {
                return false
            }
            // Zeros become spaces only for this check, and only edge whitespace is trimmed: "0000"
            // becomes empty and is rejected, while "0A0" becomes "A" and passes; deviceId itself
            // is left unchanged.
            val normalizedId = deviceId!!.replace('0', ' ').trim { it <= ' ' }
            // пустой или unknown id невалиден
            return normalizedId.isNotEmpty() && !"unknown".equals(normalizedId, ignoreCase = true)
        }

    /**
     * Uses apply, so the write is asynchronous; nothing in this class calls it.
     */
    fun saveDeviceId() {
        val editor = prefs.edit()
        editor.putString(DEVICEID_PREF, deviceId)
        editor.putInt(DEVICEID_ALGORITHM, idAlgorithm)
        editor.apply()
    }

    val idHash: Int
        get() = if (deviceId != null) deviceId.hashCode() else 0

    /**
     * The algorithm numbers are ordered (1 < 3 < 5), and resolveDeviceId relies on that order in
     * its "<" comparisons.
     */
    companion object {
        private const val DEVICEID_ALGORITHM = "DeviceId.Algorithm"
        private const val DEVICEID_PREF = "DeviceId.Value"
        private const val SAVED_AFFILIATION_KEY = "savedAffiliation"

        private const val DEVICEID_ALGORITHM_IMEI = 1

        private const val DEVICEID_ALGORITHM_ANDROIDID = 3

        private const val DEVICEID_ALGORITHM_RANDOM = 5
    }

    init {
        osVersion = Build.VERSION.RELEASE
        manufacturer = Build.MANUFACTURER
        model = Build.MODEL
        packageName = context.packageName //TODO use app id to test version
        serviceName = context.getString(R.string.service_name)
        libraryVersion = "7.0"
        // prefs must be set before the affiliation lookup and the idAlgorithm read below.
        prefs = context.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
        versionCode = -1
        includePackageInId = context.resources.getBoolean(R.bool.device_id_includes_package)
        affiliation = context.resources.getString(R.string.affiliation_postloaded)
        appendPackage = context.getString(R.string.user_id_package_append).toBoolean()
        androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The first value from getFirebaseId is awaited on an io thread; errors are only logged,
        // and the constructor does not wait for the result.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            Single.fromCallable { context.getFirebaseId()!!.firstOrError().blockingGet() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ id -> remoteId = id }, { e -> Timber.d(e) })
        }

        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.d(e)
        }
        // Without package info, versionName falls back to libraryVersion and versionCode stays -1.
        if (packageInfo != null) {
            versionName = packageInfo.versionName
            versionCode = packageInfo.versionCode.toLong()
        } else {
            // если не удалось определить версию приложения (кода или названия) используем версию библиотеки
            versionName = libraryVersion
        }
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE)
        networkOperator = (tm as TelephonyManager).networkOperatorName

        //region GetAffiliation
        val affiliationHolder = Holder(prefs.getString(SAVED_AFFILIATION_KEY, null))
        // A previously saved non-empty affiliation wins; otherwise it is derived from the flags
        // below, keeping the postloaded default set earlier when neither flag applies.
        if (!TextUtils.isEmpty(affiliationHolder.value)) {
            affiliation = affiliationHolder.value ?: ""
        } else {
            try {
                val pm = context.packageManager
                val info = pm.getApplicationInfo(context.packageName, 32768)
                // A non-updated system app gets the preloaded string; an updated system app is
                // searched for in /system/app instead.
                if ((info.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                    if ((info.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                        // установлена ли по умолчанию
                        affiliation = context.getString(R.string.affiliation_preloaded)
                    }
                } else {
                    val appPath = File("/system/app")
                    // The holder is passed to the filter, and the check that follows reads its
                    // value after listing.
                    val apks = appPath.list(AffiliationFileFilter(affiliationHolder, pm, context))
                    if (TextUtils.isEmpty(affiliationHolder.value)) {
                        // не нашли в путях, полученных через PackageManager
                        // пробуем просто брать из APK файла
                        var zf: ZipFile? = null
                        var br: BufferedReader? = null
                        try {
                            if (apks != null) {
                                // Stops at the first APK that contains the asset and keeps only
                                // its first line; br stays null for APKs without the entry.
                                for (aPath in apks) {
                                    val full = File(appPath, aPath).absolutePath
                                    // Each loop pass closes the previous zf before reopening;
                                    // the last opened file is closed in finally.
                                    zf?.close()
                                    zf = ZipFile(full)
                                    val idEntry = zf.getEntry("assets/affiliation_system.txt")
                                    if (idEntry != null) {
                                        br = BufferedReader(InputStreamReader(zf.getInputStream(idEntry)))
                                    }
                                    if (br != null) {
                                        affiliationHolder.value = br.readLine()
                                        break
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Timber.d(e)
                        } finally {
                            // Closing is attempted for both handles separately, so a failure
                            // closing the reader still lets the zip be closed.
                            try {
                                br?.close()
                            } catch (e: IOException) {
                                Timber.d(e)
                            }
                            try {
                                zf?.close()
                            } catch (e: IOException) {
                                Timber.d(e)
                            }
                        }
                    }
                }
                // Сохраняем в настройки, если появилось значение
                if (!TextUtils.isEmpty(affiliationHolder.value)) {
                    affiliation = affiliationHolder.value ?: ""
                    val editor = prefs.edit()
                    // сохраняем аффилиацию
                    editor.putString(SAVED_AFFILIATION_KEY, affiliation)
                    editor.apply()
                }
            } catch (e: Exception) {
                Timber.d(e)
            }
        }
        // Read here so that resolveDeviceId, called later in init, sees the stored algorithm.
        idAlgorithm = prefs.getInt(DEVICEID_ALGORITHM, 0)
        //endregion

        // Определение обновления приложения совершаем раньше чем определения ID
        val detectorPreferences = context.getSharedPreferences("update_detection", Context.MODE_PRIVATE)
        // With a recorded build, any difference counts as an update (stored 41, current 42 gives
        // true). With no record, an already stored device id counts as an update.
        appUpdated = if (detectorPreferences.contains("last_known_app_build_version")) {
            detectorPreferences.getLong("last_known_app_build_version", -10) != versionCode
        } else prefs.getString(DEVICEID_PREF, null) != null
        // The current versionCode is always recorded, so the next construction compares against
        // this build.
        detectorPreferences.edit().putLong("last_known_app_build_version", versionCode).apply()

        // The result is not saved here, so the id and algorithm reach preferences only through
        // saveDeviceId.
        resolveDeviceId()
        // Yields the form "Newsstand/7.0 (Android release; manufacturer/model)
        // package/versionName".
        userAgent = String.format("Newsstand/%s (Android %s; %s/%s) %s/%s",
                libraryVersion,
                Build.VERSION.RELEASE,
                manufacturer, model, packageName, versionName)
        // Locale.US keeps number formatting independent of the device locale.
        buildInfo = String.format(Locale.US, "%s/%s\n%s", versionName, versionCode, packageName)
    }
}
