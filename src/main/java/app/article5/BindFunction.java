/*
 * Copies item sets onto a list of IssueCollection objects given at construction. The sets come
 * from a map keyed by collection id, and each collection's items are set from it. The same list is
 * returned.
 */
package app.article5;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.model.IssueCollection;
import io.reactivex.functions.Function;

public final class BindFunction implements Function {

    public final List list;
    public BindFunction(List list) {
        this.list = list;
    }

    @Override
    public Object apply(Object value) {
        List list = this.list;
        HashMap<String, Set> items = (HashMap<String, Set>) value;

        // Collections without an entry in the map get null items.
        for (IssueCollection collection : (List<IssueCollection>) list)
            collection.setItems(items.get(collection.id));

        return list;
    }
}
