package app.settings2

/**
 * Sets the debug flag while the progress state is raised; failures are logged.
 */
internal suspend fun SettingsAllViewModel.enableDebugModeCoroutine(debug: Boolean) {
    val serviceChannel = serviceChannel
    // The false send sits after the try, so the progress state is lowered even when setting the
    // flag fails.
    serviceChannel.send(true)
    try {
        debugRepository.setEnabledFlag(debug)
    } catch (e: Exception) {
        timber.log.Timber.e(e)
    }
    serviceChannel.send(false)
}
