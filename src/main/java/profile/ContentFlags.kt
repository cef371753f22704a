package profile

import com.google.gson.JsonElement
import json.JsonUtils

/**
 * The profile a comment is shown under: the author's nickname and avatar.
 */
class ContentFlags(@JvmField var nickname: String?, @JvmField var avatarUrl: String?) {

    /** Set when the entry is switched on for the reader (Article.findEnabledSection). */
    @JvmField
    var enabled = false

    /** The "UserProfile" object of a comment as the server sends it. */
    constructor(json: JsonElement?) : this(
        JsonUtils.firstString(json, "", "Nickname", "nickname", "DisplayName", "displayName"),
        JsonUtils.firstString(json, "", "PhotoUrl", "photoUrl", "AvatarUrl", "avatarUrl")
    )
}
