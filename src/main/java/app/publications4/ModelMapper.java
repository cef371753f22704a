/*
 * Adapts a Kotlin one-argument function to an app Function. The function's result is cast to
 * Source, so any other result type throws ClassCastException.
 */
package app.publications4;

import bridge.Function1Bridge;
import app.functions.Function;
import app.streams.Source;
import kotlin.jvm.functions.Function1;

public final class ModelMapper implements Function {
    public final Function1<?, ?> $function;

    public ModelMapper(Function1<?, ?> fn) { this.$function = fn; }

    // apply(p0) → function.invoke(p0)
    @Override
    public Object apply(Object p0) {
        return (Source) Function1Bridge.invokeChecked($function, "$tmp0", p0, "p0", p0);
    }
}
