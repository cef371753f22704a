package token

/**
 * Hands out the app's access token for a given use.
 */
interface AppToken {
    enum class Type { WEBVIEW }

    fun getToken(type: Type): String
}
