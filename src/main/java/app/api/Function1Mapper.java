/*
 * Forwards an RxJava value to a Kotlin Function1 through Function1Bridge. The type only picks the
 * cast applied to the result: CollectionList for 0 and Unit for anything else.
 */
package app.api;

import app.model.CollectionList;
import bridge.Function1Bridge;
import kotlin.Unit;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class Function1Mapper implements Function {
    public final int type;
    public final Function1 function;

    @Override // reactive.Function
    public final Object apply(Object obj) {
        int i = this.type;
        Function1 function = this.function;
        switch (i) {
            case 0:
                // The cast is checked at runtime, so a function returning another type throws
                // ClassCastException here.
                return (CollectionList) Function1Bridge.invokeChecked(function, "$tmp0", obj, "p0", obj);
            default:
                return (Unit) Function1Bridge.invokeChecked(function, "$tmp0", obj, "p0", obj);
        }
    }

    public Function1Mapper(Function1 function1, int i) {
        this.type = i;
        this.function = function1;
    }
}
