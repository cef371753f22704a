/*
 * Runs a script in the relay's WebView, discarding its result.
 */
package app.relay

class EvaluateJsTask(private val relay: Relay, private val javascript: String) :
  Runnable {
  override fun run() {
    relay.webView.evaluateJavascript(
      javascript,
      null
    )
  }
}
