/*
 * A stateless mapper for an RxJava chain: the emitted list of collections becomes one
 * CollectionList.
 */
package functions;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;

import app.model.CollectionList;
import io.reactivex.functions.Function;

/**
 * Wraps a loaded list of collections in a CollectionList.
 */
public final class CollectionListFunction implements Function<List<Collection>, CollectionList> {
    /**
     * One shared instance is enough because apply keeps no state.
     */
    public static final CollectionListFunction INSTANCE = new CollectionListFunction();

    @Override
    public CollectionList apply(List<Collection> collections) {
        return new CollectionList(collections);
    }
}
