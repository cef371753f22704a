// A stand-in for outside code that can't be had: the analytics ping SDK's multimedia ping record
// (not the library), built from a plain ping.
package com.galrerel.compass.core.model.multimedia

import com.galrerel.compass.core.model.PingData

class a_2(d: PingData) : PingData(
    d.sessionId, d.startedAt, d.pageId, d.contentId, d.referrer, d.title, d.userId,
    d.currentSessionId, d.userType, d.registeredUserId, d.storedTime, d.lastPingTime, d.version,
    d.time, d.extra, d.extras, d.attributes, d.tags, d.labels, d.retryCount, d.consent
)
