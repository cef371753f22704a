package app.more

/** Redraws the More screen's account views when the configuration is reloaded. */
class ConfigChangeAction(private val fragment: MoreFragment) : (Any?) -> Unit {
    override fun invoke(config: Any?) {
        fragment.view?.let { MoreFragment.refreshAccountViews(fragment, it) }
    }
}
