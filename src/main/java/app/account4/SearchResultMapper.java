/*
 * Adapts a Kotlin Function1 into an RxJava mapping step and checks the type of its result
 * according to an integer kind. The same instance always applies the same cast, because the kind
 * is fixed at construction.
 */
package app.account4;

import java.util.List;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Kinds 0 and 2 expect SingleSource, 1 a List, others a PublicationsSearchResult.
 */
public final class SearchResultMapper implements Function {
    /**
     * The kind is not range-checked; values such as 3 or -1 take the default branch.
     */
    public final int kind;
    public final Function1 function;

    public SearchResultMapper(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // Each cast checks only the runtime type. A mismatched result throws a ClassCastException
        // when the stream runs, not at construction, and a null result passes every branch.
        switch (this.kind) {
            case 0:
                return (SingleSource) this.function.invoke(obj);
            case 1:
                return (List) this.function.invoke(obj);
            case 2:
                return (SingleSource) this.function.invoke(obj);
            default:
                return (PublicationsSearchResult) this.function.invoke(obj);
        }
    }
}
