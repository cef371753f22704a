package app.remoteservice

/**
 * The Retrofit interface of the OEM endpoint the start code builds a client for.
 */
interface ApiService
