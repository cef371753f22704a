/*
 * Adapts a Kotlin Function1 to an RxJava Function, passing each input to the wrapped function and
 * casting its result to OpenBookHelper.LicenseWithMessage, so any other result type throws
 * ClassCastException.
 */
package app.library.actions;

import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

public final class ArticleMapper implements io.reactivex.functions.Function {
    public final Function1 function;

    public ArticleMapper(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object p0) {
        Function1 mapper = this.function;
        return (OpenBookHelper.LicenseWithMessage)Function1Bridge.invoke(mapper, "$tmp0", p0, "p0", p0);
    }
}
