/*
 * Passes an RxJava value to one of two targets, chosen by the kind fixed at construction. Kind 0
 * treats the target as a NewspaperView and the value as a DownloadEvent, and reacts to the event
 * type for the issue that is open. Any other kind ignores the value and asks a HotspotManager to
 * schedule a reload.
 */
package app.listeners;

import com.evsanor.pressreader.android.NewspaperView;

import app.events.DownloadEvent;
import io.reactivex.functions.Consumer;
import app.settings3.HotspotManager;

public final class ActionConsumer implements Consumer {

    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object privateArg) {
        switch (this.kind) {
            case 0:
                NewspaperView view = (NewspaperView) this.target;
                DownloadEvent event = (DownloadEvent) privateArg;
                // Events for another issue, for a view that is finishing, or for a view without a
                // render view are dropped.
                if (view.isFinishing() || event.item != view.issue || view.renderView == null) return;
                int state = event.type;
                // Types 4 and 2048 both reach the progress update, 8 reloads the layout, 16 and
                // 128 post a page update, and any other type is ignored.
                if (state != 4) {
                    if (state == 8) {
                        view.loadLayout(true);
                        return;
                    }
                    if (state == 16 || state == 128) {
                        view.runOnUiThread(new PageUpdateRunnable(view, event));
                        return;
                    }
                    if (state != 2048) return;
                }
                view.runOnUiThread(view::updateDownloadProgress);
                return;
            default:
                HotspotManager manager = (HotspotManager) this.target;
                manager.scheduleReload();
                return;
        }
    }

    public ActionConsumer(Object object, int n) {
        this.kind = n;
        this.target = object;
    }
}
