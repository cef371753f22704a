/*
 * Binds a gift campaign card in the feed. bind picks a default or custom-cover layout, colours the
 * card from the campaign's hex strings, fills in the owner, motto and offer text, and decides
 * which share and open buttons show. It also loads an issue thumbnail sized to the viewport. The
 * holder keeps the service, campaign and listener from the last bind for its click handlers and
 * request callbacks. It owns a CompositeDisposable and a progress dialog that are reset on each
 * bind and released by the no-argument bind. loadDirectLink shows the dialog and requests a direct
 * link for the current campaign.
 */
package app.articlepreview;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.actions.ArticleAction;
import app.api.AppInfoReader;
import app.article.TranslationClickListener;
import app.article4.ArticleViewMode;
import app.article4.ResultConsumer;
import app.di2.AppComponent2;
import io.reactivex.disposables.CompositeDisposable;
import app.feed2.FeedItem;
import app.feed2.TokenFeedItem;
import com.bumptech.glide.Glide;
import app.listeners.ArticleListener;
import app.model.AppConfig;
import app.model.Campaign;
import app.reading.widgets.ViewportSizer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui4.ClickHandler;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import app.more.ActionClickListener;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;

public final class GiftHolder extends ParallaxViewHolder {
    public static final int viewType = 0;

    public final View giftContainer;
    public final View defaultLayout;
    public final View customLayout;
    public final TextView titleText;
    public final TextView userName;
    public final TextView userDescription;
    public final TextView userNameCustom;
    public final TextView userDescriptionCustom;
    public final View shareParent;
    public final TextView shareDescription;
    public final Button shareButton;
    public final Button shareButtonNotClaimed;
    public final ImageView imageBackground;
    public final Button openButton;
    public final NewspaperThumbnailView thumbnail;
    public final TextView thumbnailTitle;
    public final AvatarView avatarDefault;
    public final AvatarView avatarCustom;
    public final View customShadow;

    public Service service;
    public Campaign gift;
    public ArticleListener listener;

    /**
     * Compared with the campaign's coverFileId so the same cover is not requested again. It is
     * cleared whenever a campaign has no cover.
     */
    public String loadedImageUrl;
    /**
     * Null whenever no dialog is held. showProgress and dismissProgress are the only methods here
     * that set it.
     */
    public volatile ProgressDialog progressDialog;
    /**
     * Holds the subscriptions for config and direct-link requests. Clearing it on each bind and in
     * the release bind disposes them, so late results from an earlier bind are dropped.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public GiftHolder(@NonNull View itemView) {
        super(itemView);

        giftContainer = itemView.findViewById(R.id.gift_container);
        defaultLayout = itemView.findViewById(R.id.defaultLayout);
        customLayout = itemView.findViewById(R.id.customLayout);
        imageBackground = itemView.findViewById(R.id.imageBackground);
        openButton = itemView.findViewById(R.id.open_button);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        thumbnailTitle = itemView.findViewById(R.id.thumbnailTitle);
        avatarDefault = itemView.findViewById(R.id.avatarDefault);
        avatarCustom = itemView.findViewById(R.id.avatarCustom);
        userName = itemView.findViewById(R.id.user);
        userDescription = itemView.findViewById(R.id.userDescription);
        userNameCustom = itemView.findViewById(R.id.userCustom);
        userDescriptionCustom = itemView.findViewById(R.id.userDescriptionCustom);
        customShadow = itemView.findViewById(R.id.customShadow);
        shareParent = itemView.findViewById(R.id.share_parent);
        shareButton = itemView.findViewById(R.id.share_button);
        shareDescription = itemView.findViewById(R.id.share_description);
        shareButtonNotClaimed = itemView.findViewById(R.id.share_button_not_claimed);
        // The title id comes from the com.comscore R class, unlike the other ids, which come from
        // the app's R.
        titleText = itemView.findViewById(com.comscore.R.id.text);

        // One listener instance with code 1 is shared by the thumbnail and the open button, so
        // both trigger the same action. The two share buttons get separate handlers with codes 3
        // and 2.
        ActionClickListener clickListener = new ActionClickListener(this, 1);
        thumbnail.setOnClickListener(clickListener);
        openButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(new ClickHandler(this, 3));
        shareButtonNotClaimed.setOnClickListener(new TranslationClickListener(this, 2));
    }

    @Override
    public final void bind(@NonNull Service service,
                        @NonNull FeedItem data,
                        @NonNull ArticleListener listener,
                        ArticleAction actions,
                        @NonNull ViewportSizer binder,
                        @NonNull ArticleViewMode viewMode) {
        TokenFeedItem feedItem = (TokenFeedItem) data;

        this.service = service;
        this.gift = feedItem.data;

        // Pending requests and any open dialog from the previous campaign are dropped before the
        // new listener is stored.
        disposables.clear();
        dismissProgress();
        this.listener = listener;

        // A non-empty coverFileId selects the custom layout. The avatar in the hidden layout is
        // reset to its placeholder, and the visible one is filled in further down.
        boolean stylized = !TextUtils.isEmpty(gift.coverFileId);
        defaultLayout.setVisibility(stylized ? View.GONE : View.VISIBLE);
        customLayout.setVisibility(stylized ? View.VISIBLE : View.GONE);

        AvatarView view = stylized ? avatarCustom : avatarDefault;
        if (stylized) {
            avatarDefault.showPlaceholder();
        } else {
            avatarCustom.showPlaceholder();
        }
        // Color.parseColor throws on a malformed string. OR-ing with Color.BLACK forces full
        // alpha, so "#80336699" becomes 0xFF336699. An empty background gives white.
        int color = TextUtils.isEmpty(gift.background) ? Color.WHITE : Color.BLACK | Color.parseColor(gift.background);
        giftContainer.setBackgroundColor(color);

        // The shadow runs from the same colour with its alpha masked to zero (0x00336699) at the
        // top to the opaque colour at the bottom, so it fades into the card background.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{color & 0x00FFFFFF, color});
        customShadow.setBackground(gradient);

        // Without a cover, any Glide load into the background is cancelled and loadedImageUrl is
        // forgotten, so a later cover will load again.
        if (TextUtils.isEmpty(gift.coverFileId)) {
            Glide.with(itemView.getContext()).clear(imageBackground);
            imageBackground.setVisibility(View.GONE);
            loadedImageUrl = null;
        } else {
            imageBackground.setVisibility(View.VISIBLE);
            // The cover is fetched only after the app config stream emits, observed on the main
            // thread. The request is skipped when this cover is already the one loaded.
            if (!gift.coverFileId.equals(loadedImageUrl)) {
                disposables.add(AppConfig.getConfigSubject()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new app.catalog.ResultConsumer(this, 3)));
            }
        }

        for (TextView textView : new TextView[]{titleText, userName, userDescription, userNameCustom, userDescriptionCustom, shareDescription}) {
            // textColor is used directly as an int colour, unlike the background and button
            // fields, which are parsed from strings.
            textView.setTextColor(gift.textColor);
        }

        titleText.setText(gift.offerText);

        for (TextView textView : new TextView[]{userDescription, userDescriptionCustom}) {
            textView.setText(gift.motto);
            // The motto appears in both layouts and is hidden in each when it is empty.
            textView.setVisibility(TextUtils.isEmpty(gift.motto) ? View.GONE : View.VISIBLE);
        }

        // The share panel shows only for shareable, claimed gifts, and the other share button only
        // for shareable, unclaimed ones. The open button needs status 40, no manage rights and no
        // claim.
        shareParent.setVisibility(gift.canShare && gift.claimed ? View.VISIBLE : View.GONE);
        shareButtonNotClaimed.setVisibility(gift.canShare && !gift.claimed ? View.VISIBLE : View.GONE);
        openButton.setVisibility(gift.status == 40 && !gift.canManage && !gift.claimed ?
                View.VISIBLE : View.GONE);

        // Both buttons get the same colour: the parsed buttons string, or the app's green when it
        // is empty. Reusing the color variable here does not affect the card background or
        // gradient, which were already set.
        for (Button button : new Button[]{shareButton, openButton}) {
            if (TextUtils.isEmpty(gift.buttons)) {
                color = itemView.getContext().getResources().getColor(R.color.pressreader_main_green);
            } else {
                color = Color.parseColor(gift.buttons);
            }
            button.setBackgroundColor(color);
        }

        // With claims left on an open, unclaimed gift, the text shows the remaining count in bold
        // through HTML, for example "<b>3</b>" inside the copies-left string. Otherwise it shows
        // the open label.
        if (gift.remainingClaims > 0 && gift.status == 40 && !gift.claimed) {
            thumbnailTitle.setText(Html.fromHtml(AppComponent2.getInstance().appContext.getString(R.string.copies_left, "<b>" + gift.remainingClaims + "</b>")));
        } else {
            thumbnailTitle.setText(R.string.menu_issue_open);
        }

        userName.setText(gift.ownerNickname);
        userNameCustom.setText(gift.ownerNickname);
        // Only the avatar in the visible layout, chosen above, gets the owner's photo.
        view.setAvatar(gift.ownerNickname, gift.ownerPhotoUrl);

        boolean loaded = false;
        // A thumbnail is loaded only for giftType 1 with issue info. Its width is the viewport
        // width, and its height is capped at half the viewport and at the first page's aspect. For
        // a 1080x1920 viewport and a 1600x1200 page, the height is min(960, 1200*1080/1600) = 810.
        // The 1.f keeps the product in float, so it neither overflows int nor truncates before the
        // division.
        if (gift.giftType == 1 && gift.issueInfo != null) {
            app.render.LoadIssueThumbnailParams callback = new app.render.LoadIssueThumbnailParams(gift.issueInfo);
            int width = binder.width;
            int height = binder.height / 2;

            callback.width = width;
            if (gift.firstPageHeight > 0 && gift.firstPageWidth > 0) {
                height = Math.min(height, (int) (1.f * gift.firstPageHeight * width / gift.firstPageWidth));
            }
            thumbnail.loadThumbnail(width, height, callback);
            thumbnail.requestLayout();

            loaded = true;
        }

        // For any other gift the thumbnail is cleared, so a recycled holder does not keep the
        // previous issue's image.
        if (!loaded) {
            thumbnail.clearThumbnail();
        }
    }

    @Override
    public final void bind() {
        // Releases everything bind set up: the listener, both avatars, the dialog, pending
        // subscriptions, the Glide background load and the thumbnail.
        listener = null;

        avatarDefault.showPlaceholder();
        avatarCustom.showPlaceholder();

        dismissProgress();
        disposables.clear();

        Glide.with(itemView.getContext()).clear(imageBackground);
        thumbnail.clearThumbnail();
    }

    /**
     * Dismisses only a dialog that is still showing, but always drops the reference, so calling it
     * again does nothing.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public final void showProgress() {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs. Touching outside cancels it, and cancelling is reported to
        // GiftDialogCancelListener with this holder.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = AppComponent2.getInstance().getNotificationHelper().showProgressDialog(
                    itemView.getContext(),
                    AppComponent2.getInstance().appContext.getResources().getString(R.string.dlg_processing),
                    true,
                    null);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnCancelListener(new GiftDialogCancelListener(this));
        }
    }

    /**
     * Requires gift to be set by a prior bind, since its campaignId is formatted into the request
     * path. The request uses the service manager's current service, not the stored service field.
     * The response is mapped by AppInfoReader and handled on the main thread: success goes to
     * ActionConsumer with code 6 and errors to ResultConsumer with code 1. Adding it to
     * disposables means the next bind or release disposes it.
     */
    public final void loadDirectLink() {
        showProgress();
        disposables.add(new ApiRequest(app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService(),
                String.format("v1/gifts/%s/directlink/", gift.campaignId))
                .get()
                .map(AppInfoReader.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new app.analytics2.ActionConsumer(this, 6), new ResultConsumer(this, 1)));
    }
}
