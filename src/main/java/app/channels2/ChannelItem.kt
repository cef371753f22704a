/*
 * Wraps list entries as either an issue (view type 1) or a text string (view type 2). Equality
 * depends on runtime class, view type and value, while key gives a separate identity: the issue's
 * cid, or the text itself.
 */
package app.channels2

import com.evsanor.pressreader.android.core.catalog.Issue

sealed class ChannelItem<T>(val value: T, val viewType: Int) {

    abstract val key: Any

    class NewspaperItem(newspaper: Issue) : ChannelItem<Issue>(newspaper, 1) {
        override val key: Any
            get() = value.cid
    }

    class TextItem(text: String) : ChannelItem<String>(text, 2) {
        override val key: Any
            get() = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChannelItem<*>

        if (viewType != other.viewType) return false
        if (value != other.value) return false

        return true
    }

    /**
     * The hash is viewType times 31 plus the value's hash. For example, view type 2 with a value
     * hash of 5 gives 67. It stays consistent with equals because both use only viewType and
     * value.
     */
    override fun hashCode(): Int {
        var result = viewType
        result *= 31
        result += value?.hashCode() ?: 0
        return result
    }
}
