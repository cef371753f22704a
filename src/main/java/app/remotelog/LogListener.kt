package app.remotelog

import app.remote.ApiClient

/**
 * The listener the start code registers on the API client for its log events.
 */
class LogListener : ApiClient.Listener
