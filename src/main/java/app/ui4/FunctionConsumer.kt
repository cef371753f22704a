package app.ui4

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer so it can be passed to doOnError.
 */
class FunctionConsumer<T>(
  val function: (T) -> Unit,
  val kind: Int
) : Consumer<T> {
  // Every kind forwards the value to the wrapped function.
  override fun accept(t: T) {
    when (kind) {
      0 -> function(t)
      1 -> function(t)
      2 -> function(t)
      3 -> function(t)
      else -> function(t)
    }
  }
}
