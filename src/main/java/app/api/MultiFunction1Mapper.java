/*
 * Wraps a Kotlin Function1 as an RxJava Function whose result cast is chosen by type. Type 0
 * expects ContentFlags, 1 and 2 expect List, 3 expects CollectionList, and any other value expects
 * Unit2. Each call passes the input to Function1Bridge and casts its result.
 */
package app.api;

import app.model.CollectionList;
import bridge.Function1Bridge;
import content.ContentFlags;
import streams.Unit2;
import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MultiFunction1Mapper implements Function {
    public final int type;
    public final Function1 function;

    @Override // reactive.Function
    public final Object apply(Object obj) {
        int i = this.type;
        Function1 function = this.function;
        switch (i) {
            case 0:
                return (ContentFlags) Function1Bridge.invokeChecked(function, "$tmp0", obj, "p0", obj);
            case 1:
                // Types 1 and 2 behave the same, since both only cast the result to List.
                return (List) Function1Bridge.invokeChecked(function, "$tmp0", obj, "p0", obj);
            case 2:
                return (List) Function1Bridge.invokeChecked(function, "$tmp0", obj, "p0", obj);
            case 3:
                return (CollectionList) Function1Bridge.invokeChecked(function, "$tmp0", obj, "p0", obj);
            default:
                return (Unit2) Function1Bridge.invokeChecked(function, "$tmp0", obj, "p0", obj);
        }
    }

    public MultiFunction1Mapper(Function1 function1, int i) {
        this.type = i;
        this.function = function1;
    }
}
