/*
 * Maps a value by kind. Kind 0 stores a subscription state in the helper's state and returns a
 * Single emitting that state. Every other kind calls a Kotlin function whose result is cast to
 * Unit.
 */
package app.ui4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.api.JsonConverterFunction;
import app.api.SubscriptionQueries;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultMapper implements io.reactivex.functions.Function {
	public final int kind;
	public final Object target;

	public ResultMapper(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final Object apply(Object result) {
		switch (kind) {
            case 0:
                {
                    OrderHelper controller = (OrderHelper) target;
                    SubscriptionState subscriptionState = (SubscriptionState) result;
                    controller.state.serviceInfo = subscriptionState;
                    io.reactivex.Single fetchIssues = io.reactivex.Single.just(controller.state);

				Service service = controller.state.service;
				// For a verified online service, the Single instead fetches the library profile
				// with authorization and converts it. ListMapper kind 0 then stores it as external
				// info. A failed fetch becomes a default ProviderRef, so the chain still emits the
				// state.
				if (service != null && service.verified && !service.offline) {
					ApiRequest request = new ApiRequest(service, "user/library/profile");
					request.requiresAuthorization = true;
					fetchIssues = new io.reactivex.internal.operators.single.SingleMap<>(
							new io.reactivex.internal.operators.single.SingleMap<>(request.get(), JsonConverterFunction.profileConverter)
									.onErrorReturnItem(new SubscriptionQueries.ProviderRef()),
							new ListMapper(controller, 0));
				}
				return fetchIssues;
            }
            default:
                return (Unit) ((Function1) target).invoke(result);
        }
	}
}
