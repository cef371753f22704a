/*
 * RxJava Function with two uses chosen by kind and exposed as two shared instances.
 * ENTRY_OBSERVABLE wraps an XML node in a deferred Single. VOTE_PARSER turns a vote JSON object
 * into three counts.
 */
package app.catalog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.parsing.NodeCallable;
import xml.XmlNode;

public final class VoteParser implements io.reactivex.functions.Function {
    public final int kind;

    public static final VoteParser ENTRY_OBSERVABLE = new VoteParser(0);
    public static final VoteParser VOTE_PARSER = new VoteParser(1);

    public VoteParser(int kind) {
        this.kind = kind;
    }

    public final Object apply(Object o) {
        switch (kind) {
            case 0:
                // SingleFromCallable runs the NodeCallable only when subscribed, not when apply is
                // called.
                return new io.reactivex.internal.operators.single.SingleFromCallable<>(new NodeCallable((XmlNode) o, 1));
            default:
                JsonObject asJsonObject = ((JsonElement) o).getAsJsonObject();
                // The order is fixed as Vote, LikeItVotes, HateItVotes. For example,
                // {"Vote":1,"LikeItVotes":5,"HateItVotes":2} gives {1, 5, 2}. If any key is
                // missing, get returns null and the getAsInt call fails.
                return new int[]{asJsonObject.get("Vote").getAsInt(), asJsonObject.get("LikeItVotes").getAsInt(), asJsonObject.get("HateItVotes").getAsInt()};
        }
    }
}
