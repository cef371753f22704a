package app.analytics4

/**
 * The search screen's events (results loaded, tabs, see-all and item clicks); the composite passes
 * them only to the trackers that implement this.
 */
interface SearchAnalyticsTracker {
    fun setPageState(state: Int, enabled: Boolean)
    fun setZoomEnabled(enabled: Boolean)
    fun setSelectionMode(enabled: Boolean)
    fun setNightMode(nightMode: Boolean)
    fun setFullscreen(fullscreen: Boolean)
    fun showPageNumber()
    fun showMenu()
    fun hideMenu()
    fun showToolbar()
    fun showProgress()
    fun scrollToTop()
    fun resetPage()
    fun refresh()
    fun close()
    fun finish()
}
