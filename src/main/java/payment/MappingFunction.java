/*
 * Wraps a Kotlin Function1 as an RxJava Function and casts its result by type: 0 expects a
 * PremiumProductInfo and any other value expects a List, so a mismatched result throws
 * ClassCastException.
 */
package payment;

import evlaro.PremiumProductInfo;

import java.util.List;

import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

public final class MappingFunction implements io.reactivex.functions.Function {
    public final int type;
    public final Function1 mapper;

    @Override
    public final Object apply(Object o) {
        switch (type) {
            case 0:
                return (PremiumProductInfo) Function1Bridge.invokeChecked(mapper, "$tmp0", o, "p0", o);
            default:
                return (List) Function1Bridge.invokeChecked(mapper, "$tmp0", o, "p0", o);
        }
    }

    public MappingFunction(Function1 mapper, int type) {
        this.type = type;
        this.mapper = mapper;
    }
}
