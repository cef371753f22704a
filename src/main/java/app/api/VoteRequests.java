/*
 * Sends a social vote for an item and returns the parsed vote counts as a Single.
 */
package app.api;

import app.catalog.VoteParser;
import app.listeners.ErrorHandlingCallback;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import io.reactivex.Single;

public final class VoteRequests {
    /**
     * For example, submitVote(s, "abc", 1) sends a GET to social/vote with id=abc and vote=1.
     * doOnError only reports the failure to ErrorHandlingCallback, and the error still reaches the
     * subscriber.
     */
    public static Single<int[]> submitVote(Service service, String str, int i) {
        ApiRequest request = new ApiRequest(service, "social/vote");
        request.addQueryParameter("id", str);
        request.addQueryParameter("vote", String.valueOf(i));
        return request.get().map(VoteParser.VOTE_PARSER).doOnError(new ErrorHandlingCallback(str, 1));
    }
}
