package app.account4;

import java.util.List;

import app.collections.ui.RalraRoAdapter;
import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Kind 0 invokes a Function1 target; any other kind binds the incoming List on an
 * RalraRoAdapter.
 */
public final class ListMapper implements Function {
    public final Object target;
    public final int kind;

    public ListMapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (SingleSource) ((Function1) this.target).invoke(obj);
            default:
                return ((RalraRoAdapter) this.target).setSpans((List) obj);
        }
    }
}
