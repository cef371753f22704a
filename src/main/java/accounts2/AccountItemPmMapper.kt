/*
 * Turns one Service into an AccountItemPm row for the account list, using network reachability and
 * the selectedService set from outside. The row is disabled when the service is offline or nothing
 * is reachable. It is marked selected when its serviceId equals that of selectedService. Title,
 * secondary text and avatar URL are picked from the service's fields by registration and
 * device-account checks.
 */
package accounts2

import android.text.TextUtils
import app.equality.AccountItemPm
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceReachability
import display.DisplayUtils
import mappers.Mapper
import app.extensions.isNotNullOrBlank

class AccountItemPmMapper(private val serviceReachability: ServiceReachability) : Mapper<Service, AccountItemPm>() {

    var selectedService: Service? = null

    public override fun map(from: Service): AccountItemPm {
        val isOffline = from.offline || !serviceReachability.hasActiveReachable()

        // The display name is shown only for registered or offline services.
        val name: String? = if (from.isRegisteredUser() || from.offline) from.displayName else null
        // Device accounts get no secondary text. Other accounts show the nickname if it is
        // non-empty, else overrideUrl, else an empty string.
        val userName: String? = if (!from.isDeviceAccount()) {
            if (from.userInfo != null) {
                (if (!TextUtils.isEmpty(from.userInfo?.nickname)) {
                    from.userInfo?.nickname
                } else {
                    from.overrideUrl
                }) ?: ""
            } else {
                from.overrideUrl ?: ""
            }
        } else {
            null
        }

        val hasCachedUrl = from.isRegisteredUser() || (from.cachedUrl.isNotNullOrBlank())
        // A 40dp size is added as query parameters. With density 2.0 the size is 80, so a URL
        // without '?' gets "?width=80&height=80" and one that already has '?' gets
        // "&width=80&height=80".
        val logoUrl: String? = if (hasCachedUrl) {
            // 40dp converted to pixels
            val size = (40 * DisplayUtils.density).toInt().toString()
            "${from.cachedUrl}${if (from.cachedUrl?.contains("?") == true) '&' else '?'}width=$size&height=$size"
        } else {
            null
        }

        return AccountItemPm(
            enabled = !isOffline,
            selected = selectedService?.serviceId == from.serviceId,
            service = from,
            title = name,
            secondary = userName,
            isAvatarAvailable = hasCachedUrl,
            avatarUrl = logoUrl
        )
    }
}
