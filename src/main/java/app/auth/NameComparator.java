/*
 * Orders map entries by their String values, ignoring case, so "alpha" sorts before "Beta"; keys
 * take no part in the comparison.
 */
package app.auth;

import java.util.Comparator;
import java.util.Map;

public final class NameComparator implements Comparator {
    public static final NameComparator INSTANCE = new NameComparator();
    @Override public final int compare(Object a, Object b) {
        String s1 = (String)((Map.Entry)a).getValue();
        String s2 = (String)((Map.Entry)b).getValue();
        return s1.compareToIgnoreCase(s2);
    }
}
