/*
 * Builds a "get-issues" request for the issue selected in the order helper's state, sends it and
 * returns the parsed response. It returns null when no date is selected. Extra XML carries the
 * code and date, plus optional supplement, store purchase, purchase-flag and device fields.
 * Listeners attached before sending fill a metadata map and lists of in-app and bundle products.
 * On result "0" the library catalog is synced and the item is polled for up to five seconds;
 * otherwise the issue title is added to the metadata.
 */
package app.ui4;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import app.api.AttributeMapListener;
import app.api.BundleProductParser;
import app.api.ExternalResponseListener;
import app.api.IapProductParser;
import app.api.IssueHelper;
import app.api.NdRequest;
import app.di2.AppComponent2;
import app.library2.MyLibraryCatalog;
import app.library2.LibraryItem;
import app.update.BranchPreferences;
import billing.IapData;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Callable;

public final class IssuesFetcher implements Callable {

    public final OrderHelper controller;

    public IssuesFetcher(OrderHelper controller) {
        this.controller = controller;
    }

    @Override
    public final Object call() throws InterruptedException {
        GetIssuesResponse response = null;
        // Without a selected date, nothing is sent and call returns null.
        if (controller.state.date != null) {
            String cid = controller.state.code;
            Date date = controller.state.date.issueDate;
            boolean isSingle = controller.state.isSingle;
            Service service = controller.state.service;
            IapData iapData = controller.subscriptionTask;
            boolean isPurchased = controller.state.isPurchased;
            HashMap<String, String> contentMap = new HashMap<>();

            String extraXml = "<CID>" + cid + "</CID>" +
                    "<issueDate>" + IssueHelper.createDateFormat().format(date) + "</issueDate>" +
                    (isSingle
                            ? "<include-supplements>1</include-supplements>"
                            : "");

            String sku = null;
            String token = null;
            // Store fields need the billing flag. Sku and token are sent only when both are
            // non-null, and userid only when it is also non-empty.
            if (AppComponent2.getInstance().getAppConfiguration().billing.googleStoreEnabled) {
                extraXml += "<google-store>1</google-store>";
                if (iapData != null) {
                    sku = iapData.sku;
                    token = iapData.token;
                    if (sku != null && token != null) {
                        extraXml += String.format("<sku>%s</sku>", sku);
                        extraXml += String.format("<token>%s</token>", token);
                        if (!TextUtils.isEmpty(iapData.userId)) {
                            extraXml += String.format("<userid>%s</userid>", iapData.userId);
                        }
                    }
                }
            }

            // A purchased order asks the server to skip its message queue.
            if (isPurchased) {
                extraXml += "<skip-message-queue>1</skip-message-queue>";
            }

            if (service.isPressDisplay()) {
                extraXml += "<advertising-id>" +
                        AppComponent2.getInstance().deviceIdentifier.getRemoteId() +
                        "</advertising-id>";
                extraXml += "<vendor-id>" + AppComponent2.getInstance().deviceIdentifier.getAndroidId() + "</vendor-id>";

                BranchPreferences prefs = new BranchPreferences(AppComponent2.getInstance().appContext);
                // The force flag is sent once. Reading it as true adds the tag and then clears the
                // preference, so later requests omit it unless it is set again.
                if (prefs.isForceUpdatingIds()) {
                    extraXml += "<force-update-ids>1</force-update-ids>";
                    prefs.resetForceUpdatingIds();
                }
            }

            NdRequest request = new NdRequest("get-issues", false);
            request.extraXml = extraXml;
            // The attributes of each "issue" element go into contentMap. The external-service
            // listener below also writes into this map, so the metadata mixes both sources.
            request.responseElement.getChild("issue").setStartElementListener(new AttributeMapListener(contentMap));

            LinkedList iapProducts = new LinkedList<>();
            LinkedList<BundleProduct> bundleProducts = new LinkedList<>();
            request.responseElement.getChild("products").getChild("product-id")
                    .setStartElementListener(new IapProductParser(date, iapProducts));
            request.responseElement.getChild("internal-bundle-products").getChild("bundle")
                    .setStartElementListener(new BundleProductParser(bundleProducts));
            request.responseElement.getChild("external-service")
                    .setStartElementListener(new ExternalResponseListener(contentMap));
            // The map and both product lists are filled only through the listeners attached above,
            // so those must be set before this send.
            request.sendRequestDefault(service, null);

            // In-app products are passed only when some were parsed and no sku or token was sent.
            // With a store purchase attached, null is passed even if the server listed products.
            response = new GetIssuesResponse(contentMap, iapProducts.size() > 0
                    && sku == null
                    && token == null
                    ? iapProducts
                    : null, bundleProducts, service, isSingle, isPurchased, false, null);
            // The downloaded flag mirrors the helper's isDialogShown field.
            response.setDownloaded(controller.isDialogShown);

            if ("0".equals(contentMap.get("result"))) {
                MyLibraryCatalog catalog = controller.issueRepository;
                Service currentService = controller.state.service;
                // Syncing inside the catalog's monitor keeps other code that locks the same
                // catalog from running during the sync.
                synchronized (catalog) {
                    catalog.sync(currentService);
                }
                LibraryItem item = controller.issueRepository.findByIdAndDate(
                        controller.state.code, controller.state.date.issueDate);
                if (item != null) {
                    // The item is disabled and its first-download notice cleared before the wait
                    // starts.
                    item.enabled = false;
                    item.firstDownloadNotice = false;
                }
                // Waits at most 5000 ms in 250 ms steps, which is at most 20 sleeps. It stops
                // early when the thread is interrupted or the item reports free-downloaded. It
                // doesn't wait at all when no item was found. An interrupt during the sleep makes
                // Thread.sleep throw InterruptedException out of call.
                long left = 5000;
                while (!Thread.currentThread().isInterrupted()
                        && item != null
                        && !item.isFreeDownloaded()
                        && left > 0) {
                    Thread.sleep(250);
                    left -= 250;
                }
            } else {
                Issue issue = controller.appSession.findByCid(controller.state.service, controller.state.code);
                // An empty title is stored when no issue matches the code.
                response.getMetadata().put("issue-title",
                        issue != null
                                ? issue.title
                                : "");
            }
        }
        return response;
    }
}
