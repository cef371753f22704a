package app.account4;

import java.util.List;

import app.collections.ui.RalraRoAdapter;
import kotlin.jvm.functions.Function1;
import wt.y_2;
import zt.i_2;

/**
 * Kind 0 invokes a Function1 target; any other kind binds the incoming List on an
 * RalraRoAdapter.
 */
public final class ListMapper implements i_2 {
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
                return (y_2) ((Function1) this.target).invoke(obj);
            default:
                return ((RalraRoAdapter) this.target).bindList((List) obj);
        }
    }
}
