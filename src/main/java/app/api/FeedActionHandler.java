/*
 * One class serves several Rx callbacks, and kind picks both the behaviour and the type that
 * source is cast to. As a Consumer it reports campaign load errors, switches the authorization
 * service, or refreshes a bookmark dialog. As a Function it builds ArticleComments, turns profile
 * feed pages into items, wraps a Kotlin function, or stores search results. A kind paired with a
 * source of the wrong type fails with ClassCastException.
 */
package app.api;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;

import accounts.ErrorDialogListener;
import accounts.ExitDialogListener;
import accounts.SettingsDialogListener;
import app.auth.AuthorizationController;
import app.feed.ProfileFeedSource;
import app.feed.ProfileFeedSource.ProfileParams;
import app.feed2.LoadMoreItem;
import app.model.ArticleComments;
import app.search.SearchRepository;
import app.search.ValueHolder;
import app.ui2.CampaignFragment;
import app.ui2.ContactUsListener;
import app.ui4.NetworkUtils;
import dialogs.BookmarkEditDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FeedActionHandler implements io.reactivex.functions.Function, io.reactivex.functions.Consumer {

    /**
     * Selects the branch in both accept and apply, and the same number means different things in
     * each: 2 is the profile feed in apply but falls to the bookmark dialog in accept.
     */
    public final int kind;
    public final Object source;

    public FeedActionHandler(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void accept(Object obj) {
        CampaignFragment campaignFragment;
        switch (this.kind) {
            case 0:
                campaignFragment = (CampaignFragment) this.source;
                Throwable th = (Throwable) obj;

                // The progress view is hidden before the attachment check, so it disappears even
                // when no dialog can be shown.
                campaignFragment.progressView.setVisibility(View.GONE);
                // The dialogs need the hosting activity, so nothing is shown once the fragment is
                // detached.
                if (campaignFragment.getActivity() != null && campaignFragment.isAdded()) {
                    // With no connection the dialog offers Close and a jump to settings; any other
                    // error offers Close and Contact us.
                    if (!NetworkUtils.isNetworkConnected()) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(campaignFragment.getActivity());
                        builder.setTitle(R.string.error_no_internet_connection);
                        builder.setMessage(R.string.error_no_internet_connection_description);
                        builder.setPositiveButton(R.string.close, new ExitDialogListener(campaignFragment, 1));
                        builder.setNegativeButton(R.string.main_settings, new SettingsDialogListener(campaignFragment, 1));
                        builder.show();
                    } else {
                        androidx.appcompat.app.AlertDialog.Builder errorBuilder = new androidx.appcompat.app.AlertDialog.Builder(campaignFragment.getActivity());
                        errorBuilder.setTitle(R.string.unexpected_error);
                        errorBuilder.setMessage(R.string.unexpected_error_description);
                        errorBuilder.setPositiveButton(R.string.close, new ErrorDialogListener(campaignFragment, 1));
                        errorBuilder.setNegativeButton(R.string.contact_us, new ContactUsListener(campaignFragment));
                        errorBuilder.show();
                    }
                }
                return;
            case 1:
                ((AuthorizationController) this.source).setCurrentService((Service) obj);
                ((AuthorizationController) this.source).confirmStorage(true);
                return;
            default:
                BookmarkEditDialog bookmarkEditDialog = (BookmarkEditDialog) this.source;
                bookmarkEditDialog.updateDoneButton();
        }
    }


    @Override
    public Object apply(Object object) {
        switch (this.kind) {
            case 0:
                ArticleComments articleComments = new ArticleComments();
                articleComments.load((Service) this.source, ((JsonElement) object).getAsJsonObject());
                return articleComments;
            case 2:
                final ProfileFeedSource feed = (ProfileFeedSource) this.source;
                JsonObject json = ((JsonElement) object).getAsJsonObject();
                // A non-empty FeedItems array parses into a page, and an empty array marks the
                // feed exhausted. Anything else, such as no FeedItems or a non-array value,
                // becomes a Single error carrying an IOException.
                if (json.has("FeedItems")) {
                    final JsonElement items = json.get("FeedItems");
                    if (items.isJsonArray()) {
                        final JsonArray array = items.getAsJsonArray();
                        if (array.size() != 0) {
                            // The Token string is stored as the page token only when items came
                            // back; after an empty page the previous token stays.
                            feed.pageToken = json.get("Token").getAsString();
                            return feed.parseItems(array, new ProfileParams(feed));
                        } else {
                            feed.exhausted = true;
                            final List items2 = new ArrayList<>();
                            // An exhausted feed still emits a list holding one LoadMoreItem.
                            items2.add(new LoadMoreItem());
                            return io.reactivex.Single.just(items2);
                        }
                    }
                }
                return io.reactivex.Single.error(new IOException("Something went wrong"));
            case 1:
                // The Kotlin function's result is cast to ObservableSource, so it must return one.
                return (io.reactivex.ObservableSource) ((Function1) this.source).invoke(object);
            default:
                SearchRepository.SearchFilter filter = (SearchRepository.SearchFilter) this.source;
                List list = (List) object;
                ValueHolder<SearchRepository.Results> holder = filter.this$0.holder;
                // Results go into holder.value.items of the filter's outer repository holder, and
                // that same holder is returned.
                holder.value.items = list;
                return holder;
        }
    }
}
