/*
 * Wraps a Kotlin Function1 as an RxJava Function, so a Kotlin lambda can serve as a mapping step;
 * apply returns the lambda's result unchanged.
 */
package app.account4;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

public final class ForwardingMapper implements Function {
    public final Function1 function;

    public ForwardingMapper(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return this.function.invoke(obj);
    }

}
