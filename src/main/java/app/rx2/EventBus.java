package app.rx2;

import fu.k_2;
import fu.s_2;

import wt.i_2;

public class EventBus {
    public static EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    public final ru.a_2<Object> relay;

    public EventBus() {
        ru.a_2 subject = new ru.b_2<>();
        // Wraps the subject in ru.c_2 unless it already is one, so posting goes through a single
        // wrapper.
        relay = !(subject instanceof ru.c_2) ? new ru.c_2<>(subject) : subject;
    }

    public final void post(Object event) {
        relay.b(event);
    }

    // keep only events of the given class and cast them to it
    public final <E> i_2<E> ofType(Class<E> cls) {
        // Filters by isInstance before casting, so the cast never sees an event of another class;
        // subclasses of cls pass too.
        ru.a_2<Object> source = relay;
        bu.a_2.g_2 isInstance = new bu.a_2.g_2<>(cls);
        k_2 filtered = new k_2<>(source, isInstance);
        bu.a_2.f_2 cast = new bu.a_2.f_2<>(cls);
        return new s_2<>(filtered, cast);
    }
}
