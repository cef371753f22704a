/*
 * Builds an ad-block feed item from a JSON block and accepts only blocks whose data.adBlockType is
 * 1. The required main issue token is turned into an Issue through toIssue, which reads the
 * current service from the app component. A missing token or an unresolvable issue throws.
 * Optional backIssues tokens are then appended, and tokens that give no Issue are skipped. As a
 * result, issues always starts with the main issue.
 */
package app.feed2;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Issue;

import app.article5.IssueKey;
import json.JsonUtils;
import logging.Logger;

import java.util.ArrayList;

public final class AdBlockItem implements FeedItem {

    public static final String KEY_AD_BLOCK_TYPE = "adBlockType";

    public long itemId;
    public String token;

    public Issue issue;

    public ArrayList<Issue> issues = new ArrayList<>();

    public AdBlockItem(JsonObject jsonObj) {
        itemId = jsonObj.get("id").getAsLong();
        token = JsonUtils.getString(jsonObj, "token");

        JsonObject dataObj = JsonUtils.getJsonObject(jsonObj, "data");
        int adBlockType = JsonUtils.getInt(dataObj, KEY_AD_BLOCK_TYPE, 0);

        if (adBlockType != 1) {
            throw new RuntimeException("Not supported adblock block");
        }

        String issueToken = JsonUtils.getString(dataObj, "issue");
        if (TextUtils.isEmpty(issueToken)) {
            throw new RuntimeException("Invalid adblock data");
        }

        // toIssue returns null when the key has no date or no current service exists, and that
        // makes construction fail below.
        issue = toIssue(new IssueKey(issueToken, ""));
        if (issue == null) {
            throw new RuntimeException("Invalid adblock data");
        }

        issues.add(issue);

        if (dataObj.has("backIssues")) {
            // Any failure while reading back issues is only logged. A bad entry ends the loop, but
            // the main issue and the back issues already added are kept.
            try {
                JsonArray backIssuesTokens = dataObj.getAsJsonArray("backIssues");
                if (backIssuesTokens != null && !backIssuesTokens.isJsonNull()) {
                    for (int i = 0; i < backIssuesTokens.size(); i++) {
                        issueToken = backIssuesTokens.get(i).getAsString();
                        // This local variable shadows the issue field, so the main issue stays
                        // unchanged.
                        Issue issue = toIssue(new IssueKey(issueToken, ""));
                        if (issue != null) {
                            issues.add(issue);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.error(e);
            }
        }
    }

    public static Issue toIssue(IssueKey issue) {
        Issue result = null;
        // The result is null unless the key carries a date and a current service is available.
        if (issue.date != null) {
            Service service = app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService();
            if (service != null) {
                result = new Issue();
                result.cid = issue.cid;
                result.lastSyncTime = service.serviceId;
                result.issueDate = issue.date;
            }
        }

        return result;
    }

    @Override
    public long getItemId() {
        return itemId;
    }

    @Override
    public int getType() {
        // Matches TYPE_AD_BLOCK (16), the block type this item is built from.
        return 16;
    }

    @Override
    public String getToken() {
        return token;
    }
}
