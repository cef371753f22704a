/*
 * Handles stream results by kind. Kind 0 takes a Boolean for an order and chooses what to show
 * from the helper's subscription info. It may show a retry error dialog, reload issues, offer
 * trial credits, or show a plan message. It may instead open an upsell page or warn about an
 * inactive subscription. Kind 1 starts downloading all pending items and ignores the result. Every
 * other kind passes a followers profile to an auth step handler. The claimed holder is shared by
 * the listeners of whichever dialog is shown.
 */
package app.ui4;

import android.text.TextUtils;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.auth.AuthStepHandler;
import app.di2.AppComponent2;
import app.events.FollowersProfile;
import app.sponsorship.SponsorInfo;

public final class DialogConsumer implements io.reactivex.functions.Consumer {
	public final int kind;
	public final Object target;

	public DialogConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final void accept(Object result) {
		switch (kind) {
            case 0:
                {
                    OrderHelper oh = (OrderHelper) target;
                    boolean res = (boolean) (Boolean) result;
                    SubscriptionState serviceInfo = oh.state.serviceInfo;
                    SponsorInfo sponsorInfo = oh.hotspotManager.getCurrentHotspot();
                    // A single holder, starting at FALSE, is handed to both buttons of the same
                    // dialog, so either listener sees a change made by the other.
                    final Holder<Boolean> claimed = new Holder<>(Boolean.FALSE);
                    // Missing subscription info or no selected service counts as a server error.
                    // The dialog's positive button retries and its negative button cancels.
                    if (serviceInfo == null
                            || oh.state.service == null) {
                        if (!oh.activity.isFinishing()) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(oh.activity);
                            builder.setTitle(R.string.error_dialog_title);
                            builder.setMessage(R.string.error_contacting_server);
                            builder.setPositiveButton(R.string.btn_retry, new ClaimedDismissListener(oh, claimed));
                            builder.setNegativeButton(R.string.btn_cancel, new ActionDialogListener(oh, claimed, 0));
                            builder.show();
                        }
                    } else if (res) {
                        oh.reloadIssues();
                    } else if (serviceInfo.retryCount > 0
                            && serviceInfo.hasAccess
                            && !serviceInfo.isExpired()
                            && !sponsorInfo.isSponsorshipLevelOne()
                            && oh.appConfiguration.paymentSettings.trial.creditsEnabled) {
                        // offer user to use subscription credit for downloading
                        String message = oh.activity.getString(R.string.subscription_plan) + "\t\t"
                                + oh.activity.getString(R.string.trial_subscription)
                                + "\n\n"
                                + oh.activity.getString(R.string.remaining_credits) + "\t\t"
                                + oh.activity.getString(R.string.remaining_credits_format, serviceInfo.retryCount);

                        if (!oh.activity.isFinishing()) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(oh.activity);
                            String title = oh.activity.getString(R.string.account_status);
                            builder.setTitle(title);
                            builder.setMessage(message);
                            builder.setCancelable(true);
                            builder.setPositiveButton(oh.activity.getString(R.string.btn_confirm), new ClaimedHideListener(oh, claimed));
                            builder.setNegativeButton(oh.activity.getString(R.string.btn_cancel), new ClaimedRetryListener(oh, claimed));
                            builder.show();
                        }
                    } else if (!serviceInfo.isStatusOne()
                            && !serviceInfo.hasAccess
                            && !oh.state.service.isDeviceAccount()) {
                        if (!oh.activity.isFinishing()) {
                            if (!TextUtils.isEmpty(serviceInfo.plan)) {
                                oh.showMessage(serviceInfo.plan);
                            } else {
                                String upsellUrl = oh.appConfiguration.paymentSettings.upsell.url;
                                if (!upsellUrl.isEmpty()) {
                                    AppComponent2.getInstance()
                                            .getRouter()
                                            .launchExternalWebViewer(oh.activity, upsellUrl);
                                } else {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(oh.activity);
                                    builder.setTitle(oh.activity.getString(R.string.account_status));
                                    builder.setMessage(oh.activity.getString(R.string.dlg_inactive_subscription));
                                    builder.setPositiveButton(oh.activity.getString(R.string.btn_ok), new ClaimedReloadListener(oh, claimed));
                                    builder.show();
                                }
                            }
                        }
                    } else {
                        // Every remaining combination, such as access granted but no credits to
                        // offer, simply reloads issues.
                        oh.reloadIssues();
                    }
                }
                break;
            case 1:
                DownloadService downloadService = (DownloadService) target;
                // The consumed value is ignored; any emission triggers a download of all requests.
                downloadService.startDownloading(DownloadService.DownloadRequest.forAll(), false);
                break;
            default:
                AuthStepHandler authStepHandler = (AuthStepHandler) target;
                FollowersProfile followersProfile = (FollowersProfile) result;
                authStepHandler.handleFollowersProfile(followersProfile);
                break;
        }
	}
}
