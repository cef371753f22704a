/*
 * Sends a get-ad-plastic-bag request that describes the screen size and a list of library issues,
 * and collects one XmlIssueInfo for each item element in the response. The method builds the
 * request's extra XML, registers a listener on the response's item element that fills the result
 * list, then sends. The list is returned after the send call and holds whatever items the listener
 * added to it.
 */
package app.api;

import android.util.Pair;

import advertisement.XmlIssueInfo;
import app.library2.LibraryItem;
import app.reader.ViewGeometry;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AdPlasticBagApi {

    public static List<XmlIssueInfo> fetchAdPlasticBags(Service service, List<LibraryItem> items) {
        NdRequest request = new NdRequest("get-ad-plastic-bag", false);
        ArrayList<XmlIssueInfo> result = new ArrayList<>();

        StringBuilder sb = new StringBuilder();
        sb.append(buildScreenSizeXml());

        for (LibraryItem item : items) {
            // Each issue becomes one empty item element carrying its cid and its issue date,
            // formatted as month/day/year with the US locale.
            sb.append(String.format("<item cid=\"%1$s\" date=\"%2$s\"/>",
                    item.getCid(),
                    (new SimpleDateFormat("MM/dd/yyyy", Locale.US))
                            .format(item.getIssueDate())));
        }

        request.extraXml = sb.toString();
        // Registered before sending so that the parser feeds every item element into the result
        // list.
        request.responseElement.getChild("item").setStartElementListener(new ItemElementListener(result));
        request.sendRequestDefault(service, null);
        return result;
    }

    public static String buildScreenSizeXml() {
        Pair displaySize = ViewGeometry.getDisplaySize();
        return String.format("<screenSize width=\"%1$s\" height=\"%2$s\" scale=\"1\"/>",
                displaySize.first, displaySize.second);
    }
}
