package app.auth;

import app.events.FollowersProfile;

/** Takes a followers profile once it has loaded. */
public interface AuthStepHandler {
    void handleFollowersProfile(FollowersProfile profile);
}
