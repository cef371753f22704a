/*
 * Adapts a Kotlin Function1 into an RxJava mapping step whose result is cast to an expected type
 * chosen by an integer kind.
 */
package app.account4;

import java.util.List;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

public final class KotlinResultAdapter implements Function {
    public final int kind;
    public final Function1 function;

    public KotlinResultAdapter(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 1 expects a PublicationsSearchResult; kind 0 and every other value expect a List. A
        // wrong result type throws a ClassCastException inside the stream, while null passes any
        // cast.
        switch (this.kind) {
            case 0:
                return (List) this.function.invoke(obj);
            case 1:
                return (PublicationsSearchResult) this.function.invoke(obj);
            default:
                return (List) this.function.invoke(obj);
        }
    }
}
