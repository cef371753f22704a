// A stand-in for outside code that can't be had: the analytics ping SDK's ping record (not the
// library), with only the members the app calls.
package com.galrerel.compass.core.model

open class PingData(
    val sessionId: String, val startedAt: Long, val pageId: String?, val contentId: String?,
    val referrer: String, val title: String, val userId: String, val currentSessionId: String,
    val userType: Any, val registeredUserId: String, val storedTime: Long?, val lastPingTime: Long?,
    val version: String, val time: Long, val extra: Any?, val extras: String?,
    val attributes: Map<String, String>, val tags: Map<String, String>, val labels: Set<String>,
    val retryCount: Int, val consent: String?
) {
    fun a() = sessionId
    fun b() = registeredUserId
    fun c() = userType
    fun d() = userId
    fun e() = title
    fun f() = referrer
    fun g() = version
    fun h() = currentSessionId
    fun i() = startedAt
    fun j() = storedTime
    fun k() = time
}
