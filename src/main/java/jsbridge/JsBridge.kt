package jsbridge

/** The bridge between a web view's page and native code. */
class JsBridge {
    /** A native handler of one kind of page message. */
    interface Listener
}
