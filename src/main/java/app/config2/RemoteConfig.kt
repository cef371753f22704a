package app.config2

/**
 * The remote configuration is the store AppInfo (the first commit's AuthRequest): HotspotManager
 * reads it under this name.
 */
typealias RemoteConfig = AppInfo
