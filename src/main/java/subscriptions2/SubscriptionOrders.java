/*
 * Sends order requests for subscriptions by building XML fragments and handing them to NdRequest.
 * addOrder creates an order running from today for one year, with every weekday scheduled and
 * supplements chosen by a flag. It reads the response status text through ElementTextListener and
 * reports any failure as a ResponseException. deleteOrder sends a delete with optional supplement
 * fields and does not examine the response.
 */
package subscriptions2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.api.NdRequest;

import app.ui4.Holder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class SubscriptionOrders {
    public SubscriptionOrders() {
        super();
    }

    public final void addOrder (String cid, boolean includeSupplements, Service service)
            throws ResponseException {
        try {
            Calendar calendar = Calendar.getInstance();
            // Dates use the MM/dd/yyyy pattern with Locale.US, so digits and separators do not
            // vary with the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Holder<String> holder = new Holder<>();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<activation-id>");
            stringBuilder.append(service.getActivationId());
            stringBuilder.append("</activation-id>");
            stringBuilder.append("<CID>");
            stringBuilder.append(cid);
            stringBuilder.append("</CID>");
            stringBuilder.append("<subscribe-only>1</subscribe-only>");
            stringBuilder.append("<start-date>");
            stringBuilder.append(simpleDateFormat.format(calendar.getTime()));
            stringBuilder.append("</start-date>");
            // The order runs for one year from today
            calendar.add(Calendar.YEAR, 1);
            stringBuilder.append("<end-date>");
            stringBuilder.append(simpleDateFormat.format(calendar.getTime()));
            stringBuilder.append("</end-date>");
            String header = stringBuilder.toString();
            String body = header
                    + String.format(Locale.US, "<include-supplements>%s</include-supplements>", includeSupplements ? "1" : "0")
                    + "<print-copies>0</print-copies><schedule-Mon>1</schedule-Mon><schedule-Tue>1</schedule-Tue><schedule-Wed>1</schedule-Wed><schedule-Thu>1</schedule-Thu><schedule-Fri>1</schedule-Fri><schedule-Sat>1</schedule-Sat><schedule-Sun>1</schedule-Sun>";
            NdRequest request = new NdRequest("create-order2", false);
            // Kind 0 makes the listener write the status element's text into holder, which stays
            // null if no status arrives.
            ElementTextListener elementTextListener = new ElementTextListener(holder, 0);
            request.responseElement.getChild("status").setEndTextElementListener(elementTextListener);
            request.extraXml = body;
            request.sendRequestDefault(service, null);
            // Only the exact status "AddOrder OK" counts as success; a missing or different status
            // throws, and the catch below logs and rethrows it.
            if (!"AddOrder OK".equals(holder.value)) {
                ResponseException responseException = new ResponseException(-1, "Failed");
                throw responseException;
            }
        }
        catch (ResponseException exception) {
            timber.log.Timber.e(exception);
            throw exception;
        }
        catch (Exception exception) {
            timber.log.Timber.Forest forest = timber.log.Timber.Forest;
            forest.tag("AutoDelivery");
            forest.e(exception);
            throw new ResponseException(-1, "Failed");
        }
        // Reached only after success; a ResponseException skips this
        // refresh.
        SubscriptionManager.subscriptionsObservable().blockingGet();
    }

    public final void deleteOrder (Service service, long itemId, String cid, boolean deleteSupplements, boolean keepParent) {
        NdRequest request = new NdRequest("delete-order", false);
        String xml = "<item-id>" + itemId + "</item-id>";
        // Supplement fields are sent only with deleteSupplements, and keep-parent only within that
        // case. Example: deleteSupplements false with keepParent true sends just the item-id
        // element.
        if (deleteSupplements) {
            xml = xml + " <CID>" + cid + "</CID> <include-supplements>1</include-supplements>";
            if (keepParent) {
                xml = xml + " <keep-parent>1</keep-parent>";
            }
        }
        request.extraXml = xml;
        request.sendRequestDefault(service, null);
    }
}
