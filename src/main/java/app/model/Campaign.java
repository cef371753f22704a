/*
 * Reads a campaign JSON object into flat fields: user permissions, theme colors, offer text,
 * first-page size, owner profile, claim count, gift type and an optional video ad. Nested sections
 * are fetched once as objects and then queried for their values. Some keys are lowercased, and
 * some use dotted paths such as Cover.FileId. The nested VideoAd class records the ad provider.
 */
package app.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import json.JsonUtils;

/**
 * Campaign model class
 */
@SuppressWarnings("WeakerAccess")
public final class Campaign {
    public String campaignId;
    public int status;
    public boolean claimed, canShare, canManage;
    public String coverFileId;
    public String background;
    public int textColor;
    public String buttons;
    public String offerText;
    public String motto;
    public String logoImageId;
    public int remainingClaims, giftType;
    public NewspaperInfo issueInfo;
    public Campaign.VideoAd videoAd;
    public int firstPageWidth, firstPageHeight;
    public String ownerPhotoUrl, ownerNickname;

    public Campaign(JsonObject jsonCampaign) {
        campaignId = JsonUtils.getString(jsonCampaign, "CampaignId");

        JsonObject jsonGiftItem = JsonUtils.getObject(jsonCampaign, "GiftItem".toLowerCase());

        JsonObject jsonUser = JsonUtils.getObject(jsonCampaign, "User".toLowerCase());

        JsonObject jsonTheme = JsonUtils.getObject(jsonCampaign, "Theme".toLowerCase());
        JsonObject jsonColors = JsonUtils.getObject(jsonTheme, "Colors".toLowerCase());

        JsonObject jsonOwner = JsonUtils.getObject(jsonCampaign, "Owner".toLowerCase());

        JsonObject jsonOffer = JsonUtils.getObject(jsonCampaign, "Offer".toLowerCase());

        // Status defaults to 0 when absent; the same 0 default applies to page sizes, remaining
        // claims and gift type.
        status = JsonUtils.getInt(jsonCampaign, "Status".toLowerCase(), 0);

        claimed = JsonUtils.getBoolean(jsonUser, "Claimed");
        canShare = JsonUtils.getBoolean(jsonUser, "CanShare");
        canManage = JsonUtils.getBoolean(jsonUser, "CanManage");
        JsonUtils.getBoolean(jsonUser,"Following");
        JsonUtils.getString(jsonOwner, "ProfileId");

        coverFileId = JsonUtils.getString(jsonTheme, "Cover.FileId");
        background = JsonUtils.getString(jsonColors, "Background");
        String textColorString = JsonUtils.getString(jsonColors, "Text");
        // An empty or missing color string yields black; any other value goes through
        // Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
        textColor = TextUtils.isEmpty(textColorString) ? Color.BLACK : Color.parseColor(textColorString);
        buttons = JsonUtils.getString(jsonColors, "Buttons");

        // Offer strings are trimmed, so whitespace around the server values is dropped.
        offerText = JsonUtils.getString(jsonOffer, "Text").trim();
        motto = JsonUtils.getString(jsonOffer, "Motto").trim();
        logoImageId = JsonUtils.getString(jsonOffer, "logoImageId").trim();

        JsonObject jsonFirstPage = JsonUtils.getObject(jsonGiftItem, "FirstPage".toLowerCase());
        firstPageWidth = JsonUtils.getInt(jsonFirstPage, "Width".toLowerCase(), 0);
        firstPageHeight = JsonUtils.getInt(jsonFirstPage, "Height".toLowerCase(), 0);

        ownerNickname = JsonUtils.getString(jsonOwner, "Nickname");
        ownerPhotoUrl = JsonUtils.getString(jsonOwner, "PhotoUrl");
        // Remaining is read from the nested Claims object.
        remainingClaims = JsonUtils.getInt(JsonUtils.getObject(jsonCampaign, "Claims".toLowerCase()), "Remaining".toLowerCase(), 0);


        giftType = JsonUtils.getInt(jsonGiftItem, "GiftType".toLowerCase(), 0);
        // Only gift type 1 carries an issue key, which is parsed into issueInfo; for other types
        // issueInfo stays null.
        if (giftType == 1) {
            // Parse issue key.
            String issueKey = JsonUtils.getString(jsonGiftItem, "IssueKey");
            issueInfo = NewspaperInfo.parse(issueKey);
        }

        // Video ad parsing.
        JsonObject jsonVideoAd = JsonUtils.getObject(jsonCampaign, "VideoAd".toLowerCase());
        // videoAd stays null when the campaign has no VideoAd object.
        if (jsonVideoAd != null && jsonVideoAd.isJsonObject()) {
            videoAd = new Campaign.VideoAd(jsonVideoAd);
        }
    }

    /**
     * Holds the video ad provider name read from a campaign's VideoAd object.
     */
    public static final class VideoAd {

        public String provider;

        public VideoAd(JsonObject jsonVideoAd) {
            provider = JsonUtils.getString(jsonVideoAd, "provider");
            JsonUtils.parse(jsonVideoAd);

            // Provider names are matched exactly and case-sensitively; SpotX and YouTube each read
            // their own parameter path.
            if (provider.equals("SpotX")) {
                JsonUtils.getString(jsonVideoAd, "parameters.channel");
            } else if (provider.equals("YouTube")) {
                JsonUtils.getString(jsonVideoAd, "parameters.videoId");
            }
        }
    }

}
