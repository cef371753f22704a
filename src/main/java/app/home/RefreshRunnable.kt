package app.home

/**
 * Reloads newspapers when run, so it can be queued as a deferred action.
 */
internal class RefreshRunnable(private val owner: HubViewModel) : zt.a_2 {
    override fun run() {
        owner.loadNewspapers()
    }
}
