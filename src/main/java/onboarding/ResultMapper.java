/*
 * Adapts a Kotlin Function1 to an RxJava Function. The stored result type decides whether the
 * function's result is cast to a CompletionState or to an int array.
 */
package onboarding;

import bridge.Function1Bridge;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;

public final class ResultMapper implements Function {
    public final int resultType;
    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        // 0 maps to a CompletionState, anything else to an int array
        switch (resultType) {
            case 0:
                // If the function returns some other type, the cast throws ClassCastException
                // inside the stream.
                return (CompletionState) Function1Bridge.invoke(function, "$tmp0", obj, "p0", obj);
            default:
                return (int[]) Function1Bridge.invoke(function, "$tmp0", obj, "p0", obj);
        }
    }

    /**
     * The constructor takes the function first and the type second, the reverse of the field
     * order.
     */
    public ResultMapper(Function1 function1, int i) {
        this.resultType = i;
        this.function = function1;
    }
}
