/*
 * Bridge task that reads "artid" and "count" from the raw params map, parses the count text to an
 * int and reports both to the dialog's actions callback.
 */
package app.webview;

import java.util.Map;

public final class UpdateCountRunnable implements Runnable {

    public final WebViewDialog.JsBridge bridge;

    public final Map params;
    
    public UpdateCountRunnable(WebViewDialog.JsBridge bridge, Map params) {
        this.bridge = bridge;
        this.params = params;
    }
    
    @Override
    public final void run() {
        final WebViewDialog.JsBridge bridge = this.bridge;
        final Map params = this.params;
        
        final String articleId = (String) params.get("artid");
        
        final Object objCount = params.get("count");
        // The count must be a decimal string such as "12". A missing value or non-numeric text
        // makes parseInt throw NumberFormatException, and the callback is then not called.
        final int count = Integer.parseInt((String) objCount);
        
        bridge.dialog.actionsCallback.updateCount(articleId, count);
    }
    
}
