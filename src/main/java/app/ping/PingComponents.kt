/*
 * Declares a holder taking storage, tracker and client, with no members.
 */
package app.ping

import app.http.PingClient
import app.storage.PingStorage
import session.SessionTracker

class PingComponents constructor(storage: PingStorage, memory: SessionTracker, api: PingClient)
