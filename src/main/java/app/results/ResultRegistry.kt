package app.results

/**
 * Actions put off until a result arrives (a sign-in's ServicePair): handleResults runs them once
 * the result of that type comes, remove drops them when it will not come.
 */
class ResultRegistry {
    private val pending = ArrayList<Runnable>()

    fun add(action: Runnable) {
        pending.add(action)
    }

    fun handleResults(type: Class<*>) {
        val actions = ArrayList(pending)
        pending.clear()
        actions.forEach { it.run() }
    }

    fun remove(type: Class<*>) {
        pending.clear()
    }
}
