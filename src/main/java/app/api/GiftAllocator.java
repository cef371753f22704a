/*
 * Allocates a campaign gift with a POST and, once that succeeds, refreshes the local newspaper
 * entry from the given response body.
 */
package app.api;

import app.di2.AppComponent2;

import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.internal.operators.single.SingleToObservable;
import io.reactivex.Observable;
import io.reactivex.Single;

public final class GiftAllocator {

    public static final class GiftAllocationCallback {
    }

    public static Observable allocateGift(String campaignId, String responseBody) {
        Single result = new ApiRequest(com.braze.ui.contentcards.view.b_2.a(), String.format("gifts/campaigns/%s/allocategift/", campaignId)).post();
        // The POST's payload is dropped. updateMyNewspaperByCid is called as soon as allocateGift
        // runs, but its result is subscribed only after the POST completes, and never if the POST
        // fails.
        return new SingleToObservable<>(result).ignoreElements().andThen(new MyNewspapersRepository().updateMyNewspaperByCid(AppComponent2.getInstance().getServiceManager().getService(), responseBody, true)).toObservable();
    }
}
