/*
 * Click handler for the follow button: it sends a follow or unfollow request for the captured id
 * based on the view's current follow flag, then flips that flag and redraws the button at once.
 * The flag does not wait for the server, and this method never flips it back on failure.
 */
package app.article4;

import android.view.View;

import app.api.FollowErrorHandler;
import app.api.SocialProfileApi;
import content.ContentFlags;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.Single;

public final class FollowClickListener implements View.OnClickListener {
    public final String followId;
    public final ArticleDetailsView view;

    @Override
    public final void onClick(View view) {
        ArticleDetailsView articleView = this.view;
        String followId = this.followId;
        ContentFlags followInfo = articleView.followInfo;
        // Without follow info the click does nothing.
        if (followInfo != null) {
            if (followInfo.following) {
                Single request = SocialProfileApi.updateFollow(articleView.profileService, followId, "unfollow");
                androidx.appcompat.widget.c_2 onUnfollowed = androidx.appcompat.widget.c_2.b;
                // Unfollow failures go to ErrorLogger, which logs them.
                ErrorLogger errorLogger = ErrorLogger.instance;
                request.subscribe(new ConsumerSingleObserver<>(onUnfollowed, errorLogger));
            } else {
                Single request = SocialProfileApi.updateFollow(articleView.profileService, followId, "follow");
                // A successful follow needs no work; failures go to FollowErrorHandler.
                io.reactivex.functions.Consumer onFollowed = Functions.emptyConsumer();
                FollowErrorHandler errorHandler = FollowErrorHandler.INSTANCE;
                request.subscribe(new ConsumerSingleObserver<>(onFollowed, errorHandler));
            }
            // Example: following true sends "unfollow", then the flag becomes false before
            // updateFollowButton runs.
            articleView.followInfo.following ^= true;
            articleView.updateFollowButton();
        }
    }

    public FollowClickListener(ArticleDetailsView articleDetailsView, String str) {
        this.view = articleDetailsView;
        this.followId = str;
    }
}
