/*
 * Holds the on/off switches for article popup actions and derives them from app configuration,
 * service state and publication flags. The constructor sets a baseline from AppConfig and service
 * reachability. forPublication starts from that baseline and can only turn switches off, by
 * AND-ing in publication flags. fromJson starts from forPublication and ANDs in negated JSON
 * values. forArticle keeps the baseline only for printing and translation and overwrites the rest
 * with its own values. toString writes the switches into a text view call string.
 */
package app.actions;

import android.text.TextUtils;
import android.util.Log;

import app.article5.Article;
import app.config2.AppConfig;
import app.di2.AppComponent2;
import app.library2.LibraryItem;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;

public final class ActionsConfig {

    public boolean pending = false;
    public boolean bookmarks;
    public boolean listening;
    /**
     * Set true only when voting is enabled in the feature flags and the service is not in failure
     * mode. toString writes its negation into the vote_disabled slot.
     */
    public boolean voteDisabled;
    public boolean pageViewing;
    public boolean printing;
    public boolean copying;
    public boolean facebookSharing;
    public boolean twitterSharing;
    public boolean emailSharing;
    public boolean instapaperSharing;
    public boolean evernoteSharing;
    public boolean comments;
    public boolean onenoteSharing;
    public boolean translation;
    public boolean generalSharing;
    public boolean showClose = true;
    public boolean callAction = true;
    public boolean userSubscribed = true;

    public ActionsConfig(Service service) {
        AppConfig appConfig = AppComponent2.getInstance().getAppConfiguration();
        ServiceReachability reachability = AppComponent2.getInstance().getServiceReachability();
        // True when the app is in failure mode, the service is null or offline, or
        // hasActiveReachable returns true. Every switch below except printing is cleared when it
        // is true. A null service makes it true, which short-circuits the service.verified read on
        // the bookmarks line.
        final boolean serviceFailureModeEnabled = appConfig.appMode.failureModeEnabled || service == null || service.offline || reachability.hasActiveReachable();
        this.voteDisabled = !(serviceFailureModeEnabled) && appConfig.featureFlags.getVotingEnabled();
        // Printing ignores failure mode and follows the toolbar copy setting alone.
        this.printing = appConfig.readingSettings.isArticleToolbarCopyEnabled;
        this.copying = !serviceFailureModeEnabled && !appConfig.featureFlags.copyingDisabled;
        this.facebookSharing = !serviceFailureModeEnabled;
        this.twitterSharing = !serviceFailureModeEnabled;
        this.emailSharing = !serviceFailureModeEnabled;
        this.instapaperSharing = !serviceFailureModeEnabled;
        this.evernoteSharing = !serviceFailureModeEnabled;
        this.onenoteSharing = !serviceFailureModeEnabled;
        this.comments = !serviceFailureModeEnabled && appConfig.featureFlags.getCommentsEnabled();
        this.bookmarks = !serviceFailureModeEnabled && appConfig.featureFlags.getBookmarksEnabled() && service.verified;
        this.listening = !serviceFailureModeEnabled && appConfig.readingSettings.isArticleToolbarListenButtonEnabled;
        this.translation = !serviceFailureModeEnabled && appConfig.featureFlags.getTranslationEnabled();
        Log.v("SmartPopupActionsConfig", "Translate enable from features: " + this.translation);
    }

    public static ActionsConfig forPublication(LibraryItem libraryItem, Service service) {
        final ActionsConfig config = new ActionsConfig(service);
        // A null item leaves the constructor's baseline unchanged. Each &= below can only clear a
        // switch; for example, voteDisabled true with isLikesHidden true becomes false.
        if (libraryItem != null) {
            config.voteDisabled &= !libraryItem.isLikesHidden;
            config.printing &= !libraryItem.isPinned;
            // Listening survives only if the baseline allowed it and the item supports radio or is
            // hidden.
            config.listening &= libraryItem.isRadioSupported() || libraryItem.isHidden;
            // AND-ing with true leaves copying as the baseline set it.
            config.copying &= true;
            config.facebookSharing &= !libraryItem.isBookmarked;
            config.twitterSharing &= !libraryItem.isSubscribed;
            config.emailSharing &= !libraryItem.isLocked;
            config.instapaperSharing &= !libraryItem.isDirty;
            config.evernoteSharing &= !libraryItem.isSelected;
            config.onenoteSharing &= !libraryItem.isArchived;
            config.comments &= !libraryItem.isPremium;
            config.bookmarks &= !libraryItem.isHighlighted;
            config.translation &= !libraryItem.isLoaded;
        }
        Log.v("SmartPopupActionsConfig", "Translate disabled by publisher: " + config.translation);
        return config;
    }

    public static ActionsConfig fromJson(final JsonObject jsonObject, LibraryItem libraryItem, Service service) {
        final ActionsConfig config = ActionsConfig.forPublication(libraryItem, service);
        // Each key read here must be present, because JsonObject.get returns null for an absent
        // member and getAsBoolean would then throw. A true value switches the matching action off.
        config.emailSharing &= !jsonObject.get("emailSharing").getAsBoolean();
        config.translation &= !jsonObject.get("translation").getAsBoolean();
        config.listening &= !jsonObject.get("sound").getAsBoolean();
        config.comments &= !jsonObject.get("comments").getAsBoolean();
        // One "blogging" value clears Facebook, Twitter and OneNote sharing together. Instapaper
        // and Evernote sharing are not touched by the JSON.
        config.facebookSharing &= !jsonObject.get("blogging").getAsBoolean();
        config.twitterSharing &= !jsonObject.get("blogging").getAsBoolean();
        config.onenoteSharing &= !jsonObject.get("blogging").getAsBoolean();
        Log.v("SmartPopupActionsConfig", "Translate enable from json: " + config.translation);
        return config;
    }

    /**
     * service must be non-null, since verified is read directly without the constructor's
     * failure-mode guard. Translation and printing keep the baseline values.
     */
    public static ActionsConfig forArticle(final Service service, final Article article) {
        final AppConfig appConfig = AppComponent2.getInstance().getAppConfiguration();
        final ActionsConfig actionsConfig = new ActionsConfig(service);
        actionsConfig.bookmarks = service.verified;
        // Listening needs an article with a non-empty language as well as the toolbar listen
        // setting, whatever the failure mode.
        actionsConfig.listening = (article != null && !TextUtils.isEmpty((CharSequence) article.language) && appConfig.readingSettings.isArticleToolbarListenButtonEnabled);
        actionsConfig.voteDisabled = false;
        actionsConfig.copying = !appConfig.featureFlags.copyingDisabled;
        actionsConfig.facebookSharing = false;
        actionsConfig.twitterSharing = false;
        actionsConfig.emailSharing = false;
        actionsConfig.instapaperSharing = false;
        actionsConfig.evernoteSharing = false;
        actionsConfig.onenoteSharing = false;
        actionsConfig.comments = false;
        return actionsConfig;
    }

    @Override
    public String toString() {
        // Slots follow the placeholders in the format string by what each field controls in the
        // popup (printing is Copy, copying is Share, generalSharing is Page view, pageViewing is
        // Text view), so the printing slot is false; comments fills two slots.
        Object[] objArr = new Object[18];
        // Slot order must match the 18 placeholders in the format string. Adding a switch means
        // changing the array size, the slots and the format together.
        objArr[0] = Boolean.valueOf(this.bookmarks);
        objArr[1] = Boolean.valueOf(this.comments);
        // The vote_disabled slot receives the negation of voteDisabled.
        objArr[2] = Boolean.valueOf(!this.voteDisabled);
        objArr[3] = false;
        objArr[4] = Boolean.valueOf(this.printing);
        objArr[5] = Boolean.valueOf(this.listening);
        objArr[6] = Boolean.valueOf(this.copying);
        objArr[7] = Boolean.valueOf(this.generalSharing);

        objArr[8] = this.pageViewing;
        objArr[9] = Boolean.valueOf(this.facebookSharing);
        objArr[10] = Boolean.valueOf(this.twitterSharing);
        objArr[11] = Boolean.valueOf(this.emailSharing);
        objArr[12] = Boolean.valueOf(this.instapaperSharing);
        objArr[13] = Boolean.valueOf(this.evernoteSharing);
        objArr[14] = Boolean.valueOf(this.comments);
        objArr[15] = Boolean.valueOf(this.onenoteSharing);
        objArr[16] = Boolean.valueOf(this.translation);
        // manage_post is always reported as false.
        objArr[17] = false;
        return String.format("TextViewAPI.ActionsConfig( {" +
                "config:{ ui:{ Bookmarks:{ enable:%s}, Comments:{ enablePost:%s}}}, " +
                "restrictions:{ vote_disabled:%s }, " +
                "actionsSupported:{ printing:%s, copying:%s, listening:%s, generalSharing:%s, pageViewing:%s, textViewing:%s, facebookSharing:%s, twitterSharing:%s, emailSharing:%s, instapaperSharing:%s, " +
                "evernoteSharing:%s, commenting:%s, onenoteSharing:%s, translation:%s,  manage_post: %s  }})", objArr);


    }
}
