package app.settings2

/**
 * Switches the hotspot mode and publishes the resulting state.
 */
internal suspend fun SettingsAllViewModel.updateHotspotCoroutine(enabled: Boolean) {
    val serviceChannel = serviceChannel
    serviceChannel.send(true)
    // setMode returns the resulting state, which may differ from the requested value, and that
    // result is published.
    val value: Boolean = mirovikRepository.setMode(enabled) as Boolean
    cacheChannel.send(value)
    serviceChannel.send(false)
}
