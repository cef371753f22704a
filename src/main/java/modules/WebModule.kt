package modules

/**
 * The script modules of the e-book runtime that a WebView page loads; key is the name the page
 * knows a module by.
 */
enum class WebModule(val key: String) {
    Publication("publication"),
    Navigator("navigator");

    companion object {
        /** The module's script, relative to the runtime's base URL that the page is loaded with. */
        fun url(module: WebModule): String = "node_modules/@vendor/" + module.key + "/dist/" + module.key + ".js"
    }
}
