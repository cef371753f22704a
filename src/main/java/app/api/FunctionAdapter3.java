/*
 * Rx Function that invokes a Kotlin function and casts its result by kind: 0 to SingleSource, 1 to
 * GetIssuesResponse, 2 to List, any other value to JsonArray.
 */
package app.api;

import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FunctionAdapter3 implements io.reactivex.functions.Function {
    public final int kind;
    public final Function1 function;

    public FunctionAdapter3(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }

    @Override
    public final Object apply(Object p0) {
        // A result of another type throws ClassCastException here; a null result passes any of
        // these casts.
        switch (kind) {
            case 0:
                return (io.reactivex.SingleSource) function.invoke(p0);
            case 1:
                return (GetIssuesResponse) function.invoke(p0);
            case 2:
                return (List) function.invoke(p0);
            default:
                return (JsonArray) function.invoke(p0);
        }
    }
}
