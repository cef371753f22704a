/*
 * Reads a vote response object into a three-int array.
 */
package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;

public final class VoteCountsParser implements Function {
    public static final VoteCountsParser INSTANCE = new VoteCountsParser();

    @Override // reactive.Function
    public final Object apply(Object obj) {
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        // The order is Vote, LikeItVotes, HateItVotes; for example,
        // {"Vote":1,"LikeItVotes":10,"HateItVotes":2} gives [1, 10, 2]. Each key must be present.
        return new int[]{asJsonObject.get("Vote").getAsInt(), asJsonObject.get("LikeItVotes").getAsInt(), asJsonObject.get("HateItVotes").getAsInt()};
    }
}
