/*
 * Wraps a Kotlin Function1 as an RxJava Function: apply passes the stored function and each
 * incoming value to Function1Bridge.invoke and returns that result.
 */
package app.catalog3;

import bridge.Function1Bridge;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

public final class PublicationMapper implements Function {
    public final Function1 function;

    public PublicationMapper(Function1 function) {
        this.function = function;
    }

    @Override
    public Object apply(Object obj) {
        return Function1Bridge.invoke(this.function, "$tmp0", obj, "p0", obj);
    }
}
