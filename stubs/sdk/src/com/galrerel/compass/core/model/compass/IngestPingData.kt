// A stand-in for outside code that can't be had: the analytics ping SDK's ingest ping record
// (not the library), with only the members the app calls.
package com.galrerel.compass.core.model.compass

import com.galrerel.compass.core.model.PingData

class IngestPingData(
    sessionId: String, startedAt: Long, pageId: String?, contentId: String?, referrer: String,
    title: String, userId: String, currentSessionId: String, val sequence: Int,
    registeredUserId: String, storedTime: Long?, version: String, attributes: Map<String, String>,
    tags: Map<String, String>, extras: String?, labels: Set<String>, val retries: Int, userType: Any,
    lastPingTime: Long?, val pingCount: Int, val timestamp: Long, val conversions: String?,
    time: Long, retryCount: Int, consent: String?
) : PingData(
    sessionId, startedAt, pageId, contentId, referrer, title, userId, currentSessionId, userType,
    registeredUserId, storedTime, lastPingTime, version, time, null, extras, attributes, tags,
    labels, retryCount, consent
)
