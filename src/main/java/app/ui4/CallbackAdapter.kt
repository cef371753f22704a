package app.ui4

// Adapts a function to both listener interfaces
class CallbackAdapter(val callback: (Any?) -> Any?) : com.google.android.gms.tasks.OnSuccessListener<Any?>, io.reactivex.functions.Predicate<Any?> {
    override fun test(p0: Any): Boolean {
        // Throws if the callback result is not a Boolean.
        return callback(p0) as Boolean
    }

    override fun onSuccess(p0: Any?) {
        callback(p0)
    }

}
