/*
 * Adapts a Kotlin Function1 to an Rx Function. apply forwards the input through
 * Function1Bridge.invoke and casts the result according to kind.
 */
package app.api;

import app.library.actions.OpenBookHelper;
import kotlin.jvm.functions.Function1;
import bridge.Function1Bridge;
import io.reactivex.functions.Function;
import io.reactivex.CompletableSource;

public final class ResultMapper implements Function {
    public final Function1 function;

    public final int kind;

    public ResultMapper(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // kind 0 casts to CompletableSource and any other value casts to
        // OpenBookHelper.OpenBookDetails. A result of the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                Function1 function1 = this.function;
                CompletableSource source = (CompletableSource) Function1Bridge.invoke(function1, "$tmp0", obj, "p0", obj);
                return source;
            default:
                Function1 function12 = this.function;
                OpenBookHelper.OpenBookDetails details = (OpenBookHelper.OpenBookDetails) Function1Bridge.invoke(function12, "$tmp0", obj, "p0", obj);
                return details;
        }
    }

}
