/*
 * Sealed onboarding list items, each holding a values list whose first element is the item's
 * value, plus a numeric type: 1 for a newspaper and 2 for a text header. isSameItem compares
 * identity, meaning the same issue cid or the same header type. equals compares type and the full
 * values list.
 */
package app.onboarding

import com.evsanor.pressreader.android.core.catalog.Issue

sealed class OnboardingItem<T>(value: T, var type: Int ) {
    /**
     * Since values is mutable, value always reflects its current first element, and it throws if
     * the list is empty.
     */
    var values: List<out T> = listOf(value)

    abstract fun isSameItem(item: OnboardingItem<*>): Boolean

    val value: T
        get() = values.first()

    enum class HeaderType {
        Normal, Big, Top
    }

    class NewspaperItem(newspaper: Issue) : OnboardingItem<Issue>(newspaper, 1) {
        override fun isSameItem(item: OnboardingItem<*>): Boolean {
            return type == item.type && item is NewspaperItem && value.cid == item.value.cid
        }
    }

    /**
     * values is listOf(text, description), so equals compares text and description but ignores
     * headerType.
     */
    class TextHeaderItem(val text: String, val description: String, val headerType: HeaderType) :
        OnboardingItem<List<String>>(listOf(text, description), 2) {

        override fun isSameItem(item: OnboardingItem<*>): Boolean {
            return type == item.type && item is TextHeaderItem && headerType == item.headerType
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class check means a NewspaperItem never equals a TextHeaderItem even when the types
        // match.
        if (javaClass != other?.javaClass) return false

        other as OnboardingItem<*>

        if (type != other.type) return false
        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + values.hashCode()
        return result
    }

}
