/*
 * Wraps a Kotlin one-argument function as an app Function. apply hands its argument to
 * Function1Bridge.invokeChecked and casts the result to a Stream or a List according to kind.
 */
package app.publications4;

import java.util.List;

import bridge.Function1Bridge;
import app.functions.Function;
import app.reactive.Stream;
import kotlin.jvm.functions.Function1;

public final class FunctionResultMapper implements Function {
    public final Function1<?, ?> $function;
    // 0 => result is a Stream, otherwise a List
    public final int kind;

    public FunctionResultMapper(Function1<?, ?> fn, int kind) {
        this.$function = fn;
        this.kind = kind;
    }

    // apply(p0) → function.invoke(p0)
    @Override
    public Object apply(Object p0) {
        // Kind 0 expects a Stream and every other kind expects a List. If the function returns the
        // other type, the cast throws ClassCastException.
        switch (kind) {
            case 0:
                return (Stream) Function1Bridge.invokeChecked($function, "$tmp0", p0, "p0", p0);
            default:
                return (List) Function1Bridge.invokeChecked($function, "$tmp0", p0, "p0", p0);
        }
    }
}
