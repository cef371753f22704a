/*
 * Groups issue-related calls. These are an NdRequest that deletes messages by id, GET wrappers for
 * issue info and page metadata, and a SAX attribute reader that fills the IssueDateInfo held by
 * this package's start listeners. There is also a factory for the yyyy-MM-dd date format.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.ui4.Holder;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

import io.reactivex.Single;

public final class IssueHelper {
    public static void deleteMessages(Service service, List<Long> list) {
        // A null or empty list sends nothing. For ids 5 and 12 the extra XML is <message
        // id='5'/><message id='12'/>, and a null element throws when unboxed.
        if (list != null && list.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (Long longValue : list) {
                long longValue2 = longValue.longValue();
                sb.append("<message id='");
                sb.append(longValue2);
                sb.append("'/>");
            }
            NdRequest ndRequest = new NdRequest("delete-messages", false);
            ndRequest.extraXml = sb.toString();
            ndRequest.sendRequestDefault(service, null);
        }
    }

    public static Single<JsonElement> getIssueInfo(Service service, String issue) {
        ApiRequest apiRequest = new ApiRequest(service, "IssueInfo/GetIssueInfo/");
        apiRequest.addQueryParameter("issue", issue);
        return apiRequest.get();
    }

    public static Single<JsonElement> getPagesMetadata(Service service, String issue, int... pageNumbers) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // The numbers are joined with commas and no spaces, so 3, 4 and 7 give 3,4,7. With no
        // numbers, the pagenumbers parameter is sent empty.
        for (int i : pageNumbers) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            sb.append(i);
        }
        ApiRequest apiRequest = new ApiRequest(service, "pagesmetadata");
        apiRequest.addQueryParameter("issue", issue);
        apiRequest.addQueryParameter("pagenumbers", sb.toString());
        return apiRequest.get();
    }

    public static void parseIssueAttributes(Holder<IssueDateInfo> holder, Attributes attributes) {
        // expunge-id wins when both attributes are present. Presence is checked by index, so an
        // attribute with an empty value still overwrites the field.
        if (attributes.getIndex("expunge-id") != -1) {
            holder.value.expungeVersion = attributes.getValue("expunge-id");
        } else if (attributes.getIndex("expunge-version") != -1) {
            holder.value.expungeVersion = attributes.getValue("expunge-version");
        }
        try {
            String value = attributes.getValue("issue-version");
            if (value != null) {
                // holder.value must already be set, as the start listeners do before calling this.
                holder.value.issueVersion = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
        if (attributes.getIndex("cid") != -1) {
            holder.value.serviceName = attributes.getValue("cid");
        }
    }

    public static SimpleDateFormat createDateFormat() {
        // A new instance is created per call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits independent of device settings.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
