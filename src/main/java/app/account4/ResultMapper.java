/*
 * Turns a Kotlin function or a RalraRoAdapter into an RxJava mapping step; the integer kind
 * decides how the target is used and what the result must be.
 */
package app.account4;

import java.util.List;

import app.collections.ui.RalraRoAdapter;
import kotlin.jvm.functions.Function1;
import io.reactivex.ObservableSource;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class ResultMapper implements Function {
    public final Object target;
    public final int kind;

    public ResultMapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 0 expects a SingleSource and kind 1 an ObservableSource from the function; any
        // other kind needs an RalraRoAdapter target.
        switch (this.kind) {
            case 0:
                return (SingleSource) ((Function1) this.target).invoke(obj);
            case 1:
                return (ObservableSource) ((Function1) this.target).invoke(obj);
            default:
                // The input must be a List. It is bound with an empty string and a null third
                // argument.
                return ((RalraRoAdapter) this.target).bindItems((List) obj, "", null);
        }
    }
}
