/*
 * Runs one reachability pass, reading and writing a ServiceReachability's fields directly. Trial
 * services are grouped by server URL and probed, keeping the first non-empty tier of enabled, then
 * disabled, then opted-out groups. If the id sum changes, the shared list is swapped under its
 * lock and published, and a ping runs at once. Reachable enabled services with an empty login then
 * get one fetched and saved.
 */
package com.evsanor.pressreader.android.core

import android.text.TextUtils
import storage.ServiceStorage
import app.api.BaseUrlLoader
import app.api.NdRequest
import logging.Logger
import app.ui4.NetworkUtils

class ReachabilityUpdateTask(
		private val reachability: ServiceReachability,
		private val forced: Boolean
) : TaskExecutor.Task() {

	/**
	 * Pings only when forced or when more than 300000 ms separate now and lastPingTime (abs also
	 * covers a clock set back); without a network connection pingOk becomes false with no probe.
	 */
	private fun updatePing(forced: Boolean) {
		if (forced || Math.abs(System.currentTimeMillis() - reachability.lastPingTime) > 300000) {
			reachability.lastPingTime = System.currentTimeMillis()
			reachability.pingOk = if(NetworkUtils.isNetworkConnected())
				reachability.reachabilityService.isServerReachable(null, 10000)
				else false
		}
	}

	override fun run() {
		// lastRefreshTime is 0 only before any pass has run, so the first comparison is made
		// against all services rather than an empty list.
		if (reachability.lastRefreshTime == 0L) {
			synchronized(reachability.reachableServices) {
				reachability.reachableServices.addAll(reachability.serviceManager.getAll())
			}
		}

		reachability.lastRefreshTime = System.currentTimeMillis()

		var oldSum = 0L
		synchronized(reachability.reachableServices) {
			oldSum = ServiceManager.sumIds(reachability.reachableServices)
		}

		if(forced) {
			// Zeroing lastPingTime makes the final updatePing(false) ping, since now minus 0
			// exceeds 300000.
			reachability.lastPingTime = 0
		}
		val newCollection = ArrayList<Service>()
		if (NetworkUtils.isNetworkConnected()) {
			val services = reachability.serviceManager.getAll()
			val enabledServices = HashMap<String, MutableList<Service>>()
			val optedOut = HashMap<String, MutableList<Service>>()
			val disabledServices = HashMap<String, MutableList<Service>>()

			services.forEach { service ->
				val key = NdRequest.getServerUrl(service)!!
				when {
					service.enabled.not() -> reachability.groupByKey(disabledServices, key, service)
					service.isOptedOut -> reachability.groupByKey(optedOut, key, service)
					else -> reachability.groupByKey(enabledServices, key, service)
				}
			}

			// Adding enabled | reachable servers
			reachability.addReachable(newCollection, enabledServices, forced)

			// Adding disabled | reachable servers
			if (newCollection.isEmpty()) {
				// Lower tiers are probed only while nothing was found, so disabled or opted-out
				// groups never mix with enabled ones.
				reachability.addReachable(newCollection, disabledServices, forced)
			}

			// Adding opted-out | reachable servers
			if (newCollection.isEmpty()) {
				reachability.addReachable(newCollection, optedOut, forced)
			}
		}

		val newSum = ServiceManager.sumIds(newCollection)

		Logger.tag("ServiceReachability")
		Logger.log("reachable: $newCollection")

		if (oldSum != newSum) {
			synchronized(reachability.reachableServices) {
				reachability.reachableServices.clear()
				reachability.reachableServices.addAll(newCollection)
			}
			reachability.publish()
			Logger.tag("ServiceReachability")
			Logger.log("reachable notifyChanged")
			updatePing(true)
		}

		for (service in newCollection) {
			if (service.enabled && TextUtils.isEmpty(service.login)) {
				try {
					service.login = BaseUrlLoader.fetchBaseUrl(service)
					ServiceStorage.save(service)
				} catch (ex: Throwable) {
					Logger.d(ex)
				}
			}
		}
		updatePing(false)
	}
}
