package app.remoteauth

import app.remote.ApiClient

/**
 * The listener the start code registers on the API client for its sign-in events.
 */
class AuthListener : ApiClient.Listener
