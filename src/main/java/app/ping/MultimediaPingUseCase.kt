/*
 * Declares a ping use case for multimedia payloads that adds nothing to the base snapshot
 * building.
 */
package app.ping

import app.http.PingClient
import app.storage.PingStorage
import com.galrerel.compass.core.model.multimedia.a_2
import session.SessionTracker

class MultimediaPingUseCase constructor(val api: PingClient, override val memory: SessionTracker, override val storage: PingStorage) : BasePingUseCase<Any, a_2>(api, memory, storage)
