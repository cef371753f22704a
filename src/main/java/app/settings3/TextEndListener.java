/*
 * SAX end-text listener whose kind picks the target: 0 sets a HotspotManager's refresh interval
 * and reschedules its reload, any other kind adds the text to an IssueDownloadController's backup
 * listeners.
 */
package app.settings3;

import android.sax.EndTextElementListener;

import app.library2.IssueDownloadController;

import java.util.Objects;

public final class TextEndListener implements EndTextElementListener {
    public final int kind;
    public final Object target;


    public TextEndListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch(this.kind){
            case 0:
                HotspotManager hotspot = (HotspotManager) this.target;
                Objects.requireNonNull(hotspot);
                // Seconds become milliseconds: "30" gives 30000; non-numeric text throws
                // NumberFormatException.
                hotspot.setRefreshIntervalMs(Integer.parseInt(body) * 1000);
                // Removing queued message 1 first leaves one pending reload, at the new interval.
                hotspot.getReloadHandler().removeMessages(1);
                hotspot.getReloadHandler().sendEmptyMessageDelayed(1, hotspot.getRefreshIntervalMs());
                break;
            default:
                ((IssueDownloadController) this.target).backupTask.listeners.add(body);
        }

    }
}
