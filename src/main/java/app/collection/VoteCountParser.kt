/*
 * Turns the server's vote response into [likes, dislikes, vote], the same layout CommentVoteTask
 * returns, and falls back to the comment's current counts for any missing field.
 */
package app.collection

import app.collections.ui.CommentThreadAdapter.VoteRequest
import json.JsonUtils
import com.google.gson.JsonElement

class VoteCountParser(private val info: VoteRequest) : (JsonElement) -> IntArray {
    override fun invoke(jsonElement: JsonElement): IntArray {
        val jsonObject = jsonElement.asJsonObject
        return intArrayOf(
                JsonUtils.getIntOrDefault(jsonObject, "LikeItVotes", info.comment.likeItVotes),
                JsonUtils.getIntOrDefault(jsonObject, "HateItVotes", info.comment.hateItVotes),
                info.vote

        )
    }

}
