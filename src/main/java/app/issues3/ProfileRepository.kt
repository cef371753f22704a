/*
 * Fetches the user profile with a "get-user-profile" request, using a cached response when a
 * refresh isn't forced and otherwise sending the request and caching the reply for an hour. Both
 * public methods go through fetchAndMap and differ only in the XmlMapper that turns the XML root
 * into their result type. A network reply also copies the parsed account number into the Service's
 * lastSyncTime. fetchProfile then copies the name, photo URL and logon name onto the same Service,
 * and it saves the Service only when one of them changed.
 */
package app.issues3

import android.util.SparseArray
import app.account3.RegistrationConfigParser
import app.account3.UserProfileParser
import app.account3.XmlMapper
import app.registration2.RegistrationFieldData
import app.billing2.ReceiptSyncStarter
import app.network.executor.PushClient
import app.ui4.UserSocialProfile
import jk.CacheDataSource
import com.evsanor.pressreader.android.core.Service
import app.network.request.DqRequest
import app.network.request.DqFailure
import app.network.request.DqSuccess
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap
import logging.Logger
import services.ServiceRepository
import io.reactivex.Single
import java.util.Date

class ProfileRepository(
    private val dqDataSource: ReceiptSyncStarter,
    private val cacheDataSource: CacheDataSource,
    private val mapperToProfile: UserProfileParser,
    private val mapperToSparseArray: RegistrationConfigParser
) {

    fun fetchProfile(
        service: Service,
        forceRefresh: Boolean,
        additionalInfo: Boolean
    ): Single<UserSocialProfile> {
        return SingleDoOnSuccess(
            fetchAndMap(
                service = service,
                additionalInfo = additionalInfo,
                forceRefresh = forceRefresh,
                mapper = mapperToProfile
            )
        ) {
            // The Service is saved only when at least one of the three fields differs, so an
            // unchanged profile causes no write.
            if (
                service.overrideUrl != it.fullName
                || service.cachedUrl != it.profilePhotoUrl
                || service.fallbackUrl != it.logonName
            ) {
                service.fallbackUrl = it.logonName
                service.overrideUrl = it.fullName
                service.cachedUrl = it.profilePhotoUrl
                ServiceRepository.saveService(service)
            }
        }
    }

    /**
     * This always skips the cache and asks for additional info, so the registration fields come
     * from a fresh reply.
     */
    fun loadProfile(service: Service): Single<SparseArray<RegistrationFieldData>> {
        return fetchAndMap(
            service = service,
            additionalInfo = true,
            forceRefresh = true,
            mapper = mapperToSparseArray
        )
    }

    private fun <T> fetchAndMap(
        service: Service,
        additionalInfo: Boolean,
        forceRefresh: Boolean,
        mapper: XmlMapper<T>
    ): Single<T> {
        val serviceConfig = service.toServiceConfig()
        // The flag becomes an XML element in the request body; when it is false the body is empty.
        val additionalInfoParam = if (additionalInfo) "<get-additional-info>1</get-additional-info>" else ""
        val request = DqRequest(
            activation = serviceConfig,
            requestType = "get-user-profile",
            requestBody = additionalInfoParam
        )
        // The cache lookup runs at once when fetchAndMap is called, not when the Single is
        // subscribed. On a hit the lastSyncTime update below does not happen.
        if (!forceRefresh) {
            val response = cacheDataSource.restore(request)
            if (response != null) {
                return SingleFromCallable(
                    MapResponseCallable(
                        mapper,
                        response
                    )
                )
            }
        }
        // The reply is mapped and then passed downstream on the io scheduler because of the
        // observeOn at the end.
        return SingleMap(PushClient.sendRequest(dqDataSource.requestHelper, request)) { dqResponse ->
                if (dqResponse.response !is DqSuccess) {
                    throw (dqResponse.response as DqFailure).exception
                }
                // The expiry is an absolute time: the current epoch millis plus 3,600,000. The
                // reply is cached before parsing, so it stays cached even if the mapper then
                // throws.
                cacheDataSource.save(request, dqResponse, Date().time + CACHE_EXPIRE_TIME)
                val xmlRoot = (dqResponse.response as DqSuccess).xml
                val accountStatus = xmlRoot.child("account-status")
                val showPrintSubscriberPhone =
                        accountStatus.attributes["show-print-subscriber-phone"] == "1"
                val printSubscriberPhoneName = accountStatus.attributes["print-subscriber-phone-name"]

                val accountNumberText = xmlRoot.child("account-number").text
                // Text that is not a number is logged and treated as 0; for example, "abc" gives
                // 0L and an empty element gives 0L too.
                val accountNumber = try {
                    accountNumberText.toLong()
                } catch (e: NumberFormatException) {
                    Logger.log(e)
                    0L
                }
                // lastSyncTime holds the account number, and the Service is saved only when that
                // number changes.
                if (service.lastSyncTime != accountNumber) {
                    service.lastSyncTime = accountNumber
                    ServiceRepository.saveService(service)
                }


                mapper.parse(xmlRoot)
            }
             .observeOn(io.reactivex.schedulers.Schedulers.io())
    }

    companion object {
        /**
         * 60 * 60 * 1000 * 1 = 3,600,000 milliseconds.
         */
        private const val CACHE_EXPIRE_TIME = (60 * 60 * 1000 * 1).toLong() // 1 hr
    }

}
