package app.network.request

data class DqFailure(val exception: Exception) : TypefaceCallback() {
    /**
     * Shows the wrapped exception under the label "Error".
     */
    override fun toString(): String = "Error(exception=$exception)"
}
