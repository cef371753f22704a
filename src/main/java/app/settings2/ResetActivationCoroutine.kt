package app.settings2

/**
 * Resets the activation while the progress state is raised; failures are logged.
 */
internal suspend fun SettingsAllViewModel.resetActivationCoroutine() {
    val serviceChannel = serviceChannel
    // The false send follows the catch, so the progress state is lowered even when loading fails.
    serviceChannel.send(true)
    try {
        debugRepository.loadState()
    } catch (e: Exception) {
        timber.log.Timber.e(e)
    }
    serviceChannel.send(false)
}
