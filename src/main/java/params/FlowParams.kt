package params

/** What a flow mode is opened with (see FlowRouterFragment.applyMode): smart flow takes its library item. */
open class FlowParams(val data: Any? = null)
