/*
 * Maps a stream value by kind. Kind 0 stores a provider reference as the helper's external info
 * and returns the helper's state. Every other kind calls a Kotlin function and casts its result to
 * List.
 */
package app.ui4;

import app.api.SubscriptionQueries;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListMapper implements io.reactivex.functions.Function {
	public final int kind;
	public final Object target;

	public ListMapper(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final Object apply(Object result) {
		switch (kind) {
            case 0:
                {
                    OrderHelper controller = (OrderHelper) target;
                    SubscriptionQueries.ProviderRef ref = (SubscriptionQueries.ProviderRef) result;
                    controller.state.externalInfo = ref;
                    return controller.state;
                }
            default:
                return (List) ((Function1) target).invoke(result);
        }
	}
}
