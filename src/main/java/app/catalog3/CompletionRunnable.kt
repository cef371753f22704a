package app.catalog3

class CompletionRunnable(
    private val completion: (Boolean) -> Unit
) : zt.a_2 {

    /**
     * Always reports true to the completion.
     */
    override fun run() {
        completion(true)
    }
}
