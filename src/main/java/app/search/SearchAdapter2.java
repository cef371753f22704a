package app.search;

import java.util.List;

/** Search adapter state: the holder of the current result, whose items a new result replaces. */
public final class SearchAdapter2 {
    public static final int DEFAULT_INDEX = 0;

    public static final class State {
        public List items;
    }

    public static final class StateHolder extends ValueHolder<State> {
    }
}
