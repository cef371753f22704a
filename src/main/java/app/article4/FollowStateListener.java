/*
 * Observer that syncs the view's follow flag with incoming FollowersProfile updates and redraws
 * the follow button.
 */
package app.article4;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.events.FollowersProfile;
import content.ContentFlags;
import observation.ValueObserver;

public final class FollowStateListener implements ValueObserver {
    public final ArticleDetailsView view;

    @Override
    public final void onNext(Object obj) {
        ArticleDetailsView view = this.view;
        FollowersProfile profile = (FollowersProfile) obj;
        ContentFlags followInfo = view.followInfo;
        // Updates for another profile, or arriving before follow info exists, are ignored.
        if (followInfo != null && profile.profileId.equals(followInfo.id)) {
            view.followInfo.following = profile.status.following;
            view.updateFollowButton();
        }
    }

    public FollowStateListener(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }
}
