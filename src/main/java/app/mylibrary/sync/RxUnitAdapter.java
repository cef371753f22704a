/*
 * Rx function that calls a one-argument Kotlin function through Function1Bridge and casts the
 * result according to kind.
 */
package app.mylibrary.sync;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

public final class RxUnitAdapter implements io.reactivex.functions.Function {

    public final int kind;
    public final Function1 function;

    @Override
    public  Object apply(Object value) {
        // Kind 0 casts the result to Unit and any other kind casts it to List. A result that does
        // not match the chosen kind throws ClassCastException.
        switch (this.kind) {
            case 0:
                return (Unit) (Function1Bridge.invokeChecked(function, "$tmp0", value, "p0", value));
            default:
                return (List) (Function1Bridge.invokeChecked(function, "$tmp0", value, "p0", value));
        }
    }

    public RxUnitAdapter(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
