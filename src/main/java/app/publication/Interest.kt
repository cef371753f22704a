/*
 * Holds an interest's id, name, optional description and optional image id. Two instances are
 * equal whenever their interestId matches, whatever the other fields hold, and hashCode uses only
 * interestId to stay consistent with that.
 */
package app.publication

class Interest(
    val interestId: Int,
    val name: String,
    val description: String?,
    val imageId: String?
) {
    override fun equals(other: Any?): Boolean {
        return other != null && other is Interest && interestId == other.interestId
    }

    override fun hashCode(): Int {
        return interestId.hashCode()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Interest(id=").append(interestId).append(", name=").append(name).append(", description=").append(description)
            .append(", imageId=").append(imageId).append(')')
        return sb.toString()
    }
}
