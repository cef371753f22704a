/*
 * Handles the result of an order made by the OpenNewspaperTask that RouterResultConsumer starts.
 * It logs the order and its options, opens the downloaded issue when the order succeeded and the
 * options request it, and then shows the authorization dialog once if a stored preference asks for
 * user info.
 */
package app.library.actions;

import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.listeners.IdleTimeoutActivity;
import app.di2.AppComponent2;
import app.navigation.AccountInfo;
import app.navigation.AppNavigator;
import app.ui4.OrderHelper;

public final class OrderCompletedCallback implements OrderHelper.ResultCallback
{
    public final Runnable afterOpen;
    public final Issue catalogItem;
    public final NewspaperInfo info;
    public final OpenNewspaperTask.OpenOptions options;
    public final IdleTimeoutActivity owner;
    
    public OrderCompletedCallback(final Issue catalogItem, final OpenNewspaperTask.OpenOptions options, final IdleTimeoutActivity owner, final NewspaperInfo info, final Runnable afterOpen) {
        this.catalogItem = catalogItem;
        this.options = options;
        this.owner = owner;
        this.info = info;
        this.afterOpen = afterOpen;
    }
    
    @Override
    public final void onResult(final boolean b) {
        final Issue catalogItem = this.catalogItem;
        final OpenNewspaperTask.OpenOptions options = this.options;
        final IdleTimeoutActivity owner = this.owner;
        final NewspaperInfo info = this.info;
        final Runnable afterOpen = this.afterOpen;
        final timber.log.Timber.Forest log = timber.log.Timber.Forest;
        // A Timber tag applies only to the next log call, so it is set again before each message.
        log.tag("OpenNewspaperHelper");
        log.e("Order completed for " + catalogItem.cid);
        log.tag("OpenNewspaperHelper");
        log.e("Options: %s", options.toString());
        // All three must hold; for example, a successful order with forceOpen true but autoClose
        // false is only logged and the issue is not opened.
        if (b && options.forceOpen && options.autoClose) {
            log.tag("OpenNewspaperHelper");
            log.e("Opening My Library Item");
            NewspaperOpener.openIfDownloaded(owner, info, afterOpen);
        }
        final AppComponent2 instance = AppComponent2.getInstance();
        // The request_user_info preference defaults to false and is cleared before the check on
        // owner, so it is consumed even when owner is not an AccountInfo and no dialog appears.
        if (instance.getTokenProvider().getPreferences().getBoolean("request_user_info", false)) {
            AppComponent2.getInstance().getTokenProvider().setRequestUserInfo(false);
            if (owner instanceof AccountInfo) {
                AppComponent2.getInstance().getRouter().openAuthorizationDialog(AppNavigator.findRouter(owner));
            }
        }
    }
}
