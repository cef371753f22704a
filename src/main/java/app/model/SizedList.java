package app.model;

import java.util.ArrayList;

/**
 * List created with an initial capacity.
 */
public class SizedList<T> extends ArrayList<T> {
    /**
     * Capacity only, so the list starts empty.
     */
    public SizedList(int capacity) {
        super(capacity);
    }
}
