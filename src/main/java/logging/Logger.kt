package logging

import timber.log.Timber

/**
 * The app's log front over Timber's planted trees. A call may first name a one-shot tag
 * (tag, setTag, useChannel, withTag, ...) that Timber gives to the next line; messages go out at
 * debug level unless the name says otherwise (error, warn, info, verbose).
 */
object Logger {

    /** One log channel; the fields below are the same channel under the names its callers use. */
    open class Tree {
        fun tag(tag: String): Tree {
            Timber.tag(tag)
            return this
        }

        fun withTag(tag: String): Tree = tag(tag)

        fun setTag(tag: String) {
            Timber.tag(tag)
        }

        fun setOperation(operation: String) {
            Timber.tag(operation)
        }

        fun addTree(tree: Timber.Tree) = Timber.plant(tree)

        fun log(message: String?) = Timber.d(message)
        fun log(t: Throwable?) = Timber.d(t)
        fun d(message: String?) = Timber.d(message)
        fun d(t: Throwable?) = Timber.d(t)
        fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)
        fun verbose(message: String?, vararg args: Any?) = Timber.v(message, *args)
        fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)
        fun logInfo(message: String?) = Timber.i(message)
        fun warn(message: String?, vararg args: Any?) = Timber.w(message, *args)
        fun warn(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
        fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)
        fun error(t: Throwable?) = Timber.e(t)
        fun error(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
        fun logError(t: Throwable?) = Timber.e(t)
        fun logError(message: String?) = Timber.e(message)
        fun logThrowable(t: Throwable?) = Timber.e(t)
        fun logException(t: Throwable?) = Timber.e(t)
        fun report(t: Throwable?) = Timber.e(t)
    }

    private val channel = Tree()

    @JvmField val instance: Tree = channel
    @JvmField val tree: Tree = channel
    @JvmField val root: Tree = channel
    @JvmField val logger: Tree = channel
    @JvmField val forest: Tree = channel
    @JvmField val log: Tree = channel
    @JvmField val sink: Tree = channel
    @JvmField val delegate: Tree = channel
    @JvmField val dispatcher: Tree = channel
    @JvmField val TREE: Tree = channel
    @JvmField val DISPATCHER: Tree = channel
    @JvmField val DEFAULT: Tree = channel

    @JvmStatic fun getRoot(): Tree = channel

    @JvmStatic fun tag(tag: String): Tree = channel.tag(tag)
    @JvmStatic fun tagged(tag: String): Tree = channel.tag(tag)
    @JvmStatic fun withTag(tag: String): Tree = channel.tag(tag)
    @JvmStatic fun setTag(tag: String) = channel.setTag(tag)

    /** Names the channel (an analytics category, say) that the next line is logged under. */
    @JvmStatic fun useChannel(channel: String) = this.channel.setTag(channel)

    @JvmStatic fun logWithTag(tag: String, message: String?) = channel.tag(tag).log(message)

    @JvmStatic fun log(message: String?) = channel.log(message)
    @JvmStatic fun log(t: Throwable?) = channel.log(t)
    @JvmStatic fun log(tag: String, message: String?) = channel.tag(tag).log(message)
    @JvmStatic fun d(message: String?) = channel.d(message)
    @JvmStatic fun d(t: Throwable?) = channel.d(t)
    @JvmStatic fun debug(message: String?) = channel.debug(message)
    @JvmStatic fun v(message: String?) = channel.verbose(message)
    @JvmStatic fun warn(message: String?, vararg args: Any?) = channel.warn(message, *args)
    @JvmStatic fun e(message: String?) = channel.error(message)
    @JvmStatic fun e(t: Throwable?) = channel.error(t)
    @JvmStatic fun e(tag: String, message: String?) = channel.tag(tag).error(message)
    @JvmStatic fun e(t: Throwable?, message: String?) = channel.error(t, message)
    @JvmStatic fun error(message: String?) = channel.error(message)
    @JvmStatic fun error(t: Throwable?) = channel.error(t)
    @JvmStatic fun error(tag: String, t: Throwable?) = channel.tag(tag).error(t)
    @JvmStatic fun error(t: Throwable?, message: String?) = channel.error(t, message)
    @JvmStatic fun logError(t: Throwable?) = channel.logError(t)
    @JvmStatic fun logError(message: String?) = channel.logError(message)
    @JvmStatic fun logException(t: Throwable?) = channel.logException(t)
    @JvmStatic fun report(t: Throwable?) = channel.report(t)
    @JvmStatic fun catching(t: Throwable?) = channel.report(t)
}
