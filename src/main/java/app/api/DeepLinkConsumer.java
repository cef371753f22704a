/*
 * Rx consumer that dispatches on kind. Kind 0 posts a PageSizeEvent on the event bus for the page
 * id held as target. Any other kind takes a deep link from a Holder and passes it to the app
 * router, working from an OAuth dialog bridge. The casts on target and parameter must match the
 * kind given at construction.
 */
package app.api;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem;

import app.auth4.OAuthDialog;
import app.di2.AppComponent2;
import app.navigation.AppNavigator;
import app.rx2.EventBus;
import app.sizing.PageSizeEvent;
import app.ui4.Holder;

import java.util.Objects;

public final class DeepLinkConsumer implements io.reactivex.functions.Consumer {

    public final int kind;
    public final Object target;

    public DeepLinkConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object param) {
        switch (kind) {
            case 0: {
                String id = (String) target;
                int[] size = (int[]) param;
                EventBus.instance.post(new PageSizeEvent(id, size));
                break;
            }
            default: {
                Holder holder = (Holder) param;
                OAuthDialog.NativeAppBridge bridge = (OAuthDialog.NativeAppBridge) target;
                Objects.requireNonNull(bridge);
                // An empty holder means there is no deep link, so nothing is routed.
                if (holder.value != null) {
                    // Both the navigation router and the plain router are looked up from the
                    // dialog's context, then handed to handleDeepLink along with the link item.
                    RouterFragment navRouter = AppNavigator
                            .findNavRouter(bridge.getDialog().getContext());
                    RouterFragment router = AppNavigator
                            .findRouter(bridge.getDialog().getContext());
                    AppComponent2
                            .getInstance()
                            .getRouter()
                            .handleDeepLink(navRouter, router, (DeepLinkItem) holder.value);
                }
            }
        }
    }
}
