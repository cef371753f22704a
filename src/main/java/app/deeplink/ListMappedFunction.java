/*
 * Adapts a Kotlin one-argument function to an RxJava Function. The result is cast to one of four
 * types, picked by an integer code fixed at construction.
 */
package app.deeplink;

import app.ui4.Holder;
import app.ui4.Resource;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

public final class ListMappedFunction implements io.reactivex.functions.Function {
    /**
     * Type code read by apply; only 0, 1 and 2 have cases of their own.
     */
    public final int type;
    public final Function1 function;

    @Override
    public final Object apply(Object p0){
        // Selects the expected result type: 0 Holder, 1 SingleSource, 2 List, anything else Resource; a
        // mismatch throws ClassCastException.
        switch (this.type){
            case 0:
                return (Holder) function.invoke(p0);
            case 1:
                return (SingleSource) function.invoke(p0);
            case 2:
                return (List) function.invoke(p0);
            default:
                return (Resource) function.invoke(p0);
        }
    }

    /**
     * Takes the function first and the type code second.
     */
    public ListMappedFunction (Function1 function1, int i) {
        this.type = i;
        this.function = function1;
    }
}
