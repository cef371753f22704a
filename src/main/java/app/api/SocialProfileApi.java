package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.catalog.ActionConsumer;

import social.FollowerList;

public final class SocialProfileApi {
    public static wt.u_2<FollowerList> getSocialProfile(Service service, String domain, String userFilter) {
        // The domain and filter go into the path unescaped; the raw response is parsed by
        // SocialInfoParser.
        wt.u_2 request = new ApiRequest(service, "social/profiles/" + domain + "/" + userFilter).post().t(su.a_2.b);
        ju.s_2 parsed = new ju.s_2<>(request, SocialInfoParser.INSTANCE);
        // The parsed follower list then goes to ActionConsumer with the domain and mode 3.
        ActionConsumer actionConsumer = new ActionConsumer(domain, 3);
        return new ju.k_2<>(parsed, actionConsumer);
    }

    public static wt.u_2<JsonElement> getCurrentProfile() {
        return new ApiRequest(com.braze.ui.contentcards.view.b_2.a(), "social/profiles/current").get();
    }
}
