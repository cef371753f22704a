package app.search;

import java.util.List;

/** Holds the latest search results: the found items and the extra items shown with them. */
public class SearchRepository {
    public final ValueHolder<Results> holder = new ValueHolder<>();

    public SearchRepository() {
        holder.value = new Results();
    }

    public static final class Results {
        public List items;
        public List extraItems;
    }

    /** A search run against its repository, whose results it stores. */
    public static final class SearchFilter {
        public final SearchRepository this$0;

        public SearchFilter(SearchRepository repository) {
            this.this$0 = repository;
        }
    }
}
