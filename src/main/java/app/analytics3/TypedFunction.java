/*
 * Wraps a Kotlin function as an RxJava Function and casts its result to one of four types chosen
 * by kind. A result of the wrong type fails at the cast with a ClassCastException, not further
 * down the chain.
 */
package app.analytics3;

import android.net.Uri;

import java.net.URL;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TypedFunction implements io.reactivex.functions.Function {
    public final Function1 function;

    public final int kind;

    public TypedFunction(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return (URL) function.invoke(obj);
            case 1:
                return (List) function.invoke(obj);
            case 2:
                return (Uri) function.invoke(obj);
            // Kinds 3 and above all expect a SingleSource, which lets a flatMap-style operator
            // subscribe to it.
            default:
                return (io.reactivex.SingleSource) function.invoke(obj);
        }
    }
}
