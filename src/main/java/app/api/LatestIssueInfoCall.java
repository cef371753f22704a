package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Issue;

import java.util.List;
import java.util.concurrent.Callable;

import xml.XmlNode;

/**
 * Asks "get-latest-issue-info" for the latest issue of each listed title (every title when the
 * list is empty) and returns the response element for the caller to parse.
 */
public final class LatestIssueInfoCall implements Callable<XmlNode> {
    public final List<Issue> issues;
    public final Service service;

    public LatestIssueInfoCall(List<Issue> issues, Service service) {
        this.issues = issues;
        this.service = service;
    }

    @Override
    public final XmlNode call() {
        NdRequest request = new NdRequest("get-latest-issue-info", true);
        StringBuilder titles = new StringBuilder("<titles>");
        for (Issue issue : issues) {
            titles.append("<cid>").append(request.encodeValue(issue.cid)).append("</cid>");
        }
        request.extraXml = titles.append("</titles>").toString();
        request.sendRequestDefault(service, null);
        return request.currentResponse;
    }
}
