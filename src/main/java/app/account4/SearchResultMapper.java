package app.account4;

import java.util.List;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import kotlin.jvm.functions.Function1;
import wt.y_2;
import zt.i_2;

/**
 * Kinds 0 and 2 expect y_2, 1 a List, others a PublicationsSearchResult.
 */
public final class SearchResultMapper implements i_2 {
    public final int kind;
    public final Function1 function;

    public SearchResultMapper(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (y_2) this.function.invoke(obj);
            case 1:
                return (List) this.function.invoke(obj);
            case 2:
                return (y_2) this.function.invoke(obj);
            default:
                return (PublicationsSearchResult) this.function.invoke(obj);
        }
    }
}
