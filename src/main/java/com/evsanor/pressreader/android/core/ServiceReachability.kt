/*
 * Tracks which managed services are reachable and broadcasts that list. reachableServices is
 * guarded by synchronizing on itself and rewritten by ReachabilityUpdateTask, which refresh and
 * requestRefresh queue on the worker; publish pushes a copy into a BehaviorSubject that subscribe
 * hands to listeners on the main thread. Network changes, ServicePair events and enabled
 * ServiceFlagChanged events adjust the list and queue a pass. Query methods work on copies
 * filtered against the manager's current services.
 */
package com.evsanor.pressreader.android.core

import app.rx2.EventBus
import app.api.ConnectivityChecker
import app.di2.AppComponent2
import java.util.LinkedList
import app.events.ServiceFlagChanged
import app.events.ServicePair
import logging.Logger
import app.ui4.NetworkUtils

class ServiceReachability(
        val reachabilityService: ConnectivityChecker,
        val serviceManager: ServiceManager
) {
	interface Listener : io.reactivex.functions.Consumer<List<Service>>

	var pingOk = false
	var lastPingTime = 0L

	private val worker = TaskExecutor("ServiceReachability", 1, 1)

	/**
	 * As a BehaviorSubject it replays the last published list to each new subscriber; hasValue
	 * stays false until the first publish.
	 */
	private val updates: io.reactivex.subjects.BehaviorSubject<List<Service>> = io.reactivex.subjects.BehaviorSubject.create()

	val reachableServices = ArrayList<Service>()

	var lastRefreshTime = 0L

	private val subscription = NetworkUtils.observeConnection {
		// Connection changes queue a pass only after a first publish.
		if (updates.hasValue()) {
			refresh()
		}
	}

	private val serviceSelectedSubscription = EventBus.instance.ofType(ServicePair::class.java)
			.observeOn(io.reactivex.schedulers.Schedulers.computation())
			.subscribe {
				val service = it.service
				service?.let {
					var added = false
					synchronized(reachableServices) {
						// A selected service is added at once so listeners see it before the
						// queued pass checks it.
						if (!reachableServices.contains(it)) {
							reachableServices.add(it)
							added = true
						}
					}
					if (added) {
						publish()
					}
				}
				refresh()
			}

	/**
	 * Only events whose enabled is true pass the filter; those remove the service and queue a new
	 * pass.
	 */
	private val notifySubscription = io.reactivex.internal.operators.flowable.FlowableFilter(EventBus.instance.ofType(ServiceFlagChanged::class.java)) { it.enabled }
			.observeOn(io.reactivex.schedulers.Schedulers.computation())
			.subscribe {
				val service = it.service
				service?.let {
					val removed = synchronized(reachableServices) {
						reachableServices.remove(it)
					}
					if (removed) {
						publish()
					}
					refresh()
				}
			}

	init {
		refresh()
	}

	fun requestRefresh() {
		lastPingTime = 0
		if (AppComponent2.getInstance() != null) {
			worker.execute(ReachabilityUpdateTask(this, true))
		}
	}

	fun selectService(): Service? {
		// Any enabled, opted-in, reachable service wins first; then the default, then the newest,
		// then the first reachable.
		val availableServices = getReachable(true)
		if (hasActiveReachable()) {
			for (service in availableServices) {
				if (service.enabled && !service.isOptedOut) {
					return service
				}
			}
		}
		val currentDefault = serviceManager.getDefault()
		val latest = serviceManager.getLatest()
		// Example, with no enabled opted-in service reachable: reachable [B, A], default C and
		// latest A give A; with latest D it gives B, the first entry.
		return if (availableServices.isNotEmpty()) {
			when {
				availableServices.contains(currentDefault) -> currentDefault
				!availableServices.contains(latest) -> availableServices[0]
				else -> latest
			}
		} else {
			currentDefault ?: latest
		}
	}

	/**
	 * Copies the list and drops services the manager no longer holds, queueing a pass if stale;
	 * with refresh true and some enabled entry left, disabled ones go too, e.g. [A enabled, B
	 * disabled] gives [A].
	 */
	fun getReachable(refresh: Boolean): List<Service> {
		val collection: ArrayList<Service>
		synchronized(reachableServices) { collection = ArrayList<Service>(reachableServices) }
		val allServices = serviceManager.getAll()
		var hasActive = false
		var updateNeeded = false

		var i = 0
		while (i < collection.size) {
			val service = collection.get(i)
			if (!allServices.contains(service)) {
				collection.removeAt(i)
				updateNeeded = true
				continue
			}
			hasActive = hasActive || service.enabled
			i++
		}
		if (updateNeeded) {
			refreshIfStale()
		}
		if (refresh && hasActive && collection.isNotEmpty()) {
			var i = 0
			while (i < collection.size) {
				if (!collection.get(i).enabled) {
					collection.removeAt(i)
					continue
				}
				i++
			}
		}
		return collection
	}

	fun getReachableServices(): List<Service> {
		return getReachable(true)
	}

	fun hasActiveReachable(): Boolean {
		for (service in serviceManager.getAll()) {
			if (service.enabled && !service.isOptedOut && isReachable(service)) {
				return true
			}
		}
		return false
	}

	fun canSwitchToDefault(): Boolean {
		return NetworkUtils.isNetworkConnected()
				&& getReachable(false).isNotEmpty()
				&& !hasActiveReachable()
				&& (serviceManager.getDefault()?.isTrial == true)
	}

	fun isReachable(service: Service?): Boolean {
		synchronized(reachableServices) {
			return !reachableServices.isEmpty() && reachableServices.contains(service)
		}
	}

	fun subscribe(listener: Listener): io.reactivex.disposables.Disposable {
		return synchronized(updates) {
			// Before the first publish, a stale state queues a pass so the new listener gets a
			// value soon.
			if (!updates.hasValue()) {
				refreshIfStale()
			}
			updates.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(listener)
		}
	}

	fun isOffline(): Boolean {
		if (false == NetworkUtils.isNetworkConnected()) {
			return false
		}

		// With a network, the first reachable entry decides (disabled means offline); an empty
		// list falls back to the default's reachability when services exist, else to pingOk.
		return getReachable(false).firstOrNull()?.enabled?.not()
				?: when {
			serviceManager.getAll().isNotEmpty() -> isReachable(serviceManager.getDefault())
			else -> pingOk
		}
	}

	fun sortByPreference(list: MutableList<Service>, default: Service?): List<Service> {
		val optedIn = getReachable(false)

		if (default != null && !list.contains(default)) {
			list.add(default)
		}

		// Unreachable services get Int.MAX_VALUE and keep their order, since sortBy is stable.
		// Example: list [X, Y], reachable [Y, D], default D gives [Y, D, X], then [D, Y, X].
		list.sortBy { o1 ->
			val preference1 = optedIn.indexOf(o1)

			if (preference1 == -1) {
				Int.MAX_VALUE
			} else
				preference1
		}

		return if (default != null && optedIn.contains(default)) {
			list.remove(default)
			list.add(0, default)
			list
		} else {
			list
		}
	}

	private fun refreshIfStale() {
		val now = System.currentTimeMillis()
		// A pass is stale after more than 300000 ms; a lastRefreshTime of 0 is therefore stale.
		val stale = Math.abs(now - lastRefreshTime) > 300000
		if (stale) {
			refresh()
		}
	}

	fun refresh() {
		if (AppComponent2.getInstance() != null) {
			worker.execute(ReachabilityUpdateTask(this, false))
		}
	}

	fun publish(): Result<Unit> {
		val result = Result.runCatching {
			// This publishes a copy of the list taken under its lock.
			updates.onNext(synchronized(reachableServices) { ArrayList<Service>(reachableServices) })
		}
		result.exceptionOrNull()?.also {
			Logger.d(it)
		}
		return result
	}

	fun groupByKey(map: MutableMap<String, MutableList<Service>>, key: String, service: Service) {
		// Only trial services are grouped, so a pass adds only trial services.
		if (service.isTrial) {
			if (map.containsKey(key).not()) {
				map[key] = LinkedList()
			}
			map[key]?.add(service)
		}
	}

	fun addReachable(newCollection: MutableList<Service>, source: Map<String, MutableList<Service>>, force: Boolean) {
		source.values.forEach { services ->
			val representative = services[0]
			// One probe per server URL; services[0] exists because a list is created only when its
			// first service is added.
			val reachable = reachabilityService.isServerReachable(representative, 3000)

			if (force) {
				if (reachable) {
					newCollection.addAll(services)
				}
			} else {
				val time = System.currentTimeMillis()
				// Without force, a group counts if its first service was accessed within 300000 ms
				// of now, even when the probe fails.
				if ((Math.abs(representative.lastAccessTime - time) <= 300000 || reachable)) {
					newCollection.addAll(services)
				}
			}
		}
	}
}
