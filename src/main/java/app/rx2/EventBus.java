package app.rx2;

import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.internal.operators.flowable.FlowableMap;

import io.reactivex.Flowable;

public class EventBus {
    public static EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    public final io.reactivex.processors.FlowableProcessor<Object> relay;

    public EventBus() {
        io.reactivex.processors.FlowableProcessor subject = io.reactivex.processors.PublishProcessor.create();
        // Wraps the subject in io.reactivex.processors.SerializedProcessor unless it already is one, so posting goes through a single
        // wrapper.
        relay = subject.toSerialized();
    }

    public final void post(Object event) {
        relay.onNext(event);
    }

    // keep only events of the given class and cast them to it
    public final <E> Flowable<E> ofType(Class<E> cls) {
        // Filters by isInstance before casting, so the cast never sees an event of another class;
        // subclasses of cls pass too.
        io.reactivex.processors.FlowableProcessor<Object> source = relay;
        io.reactivex.functions.Predicate isInstance = io.reactivex.internal.functions.Functions.isInstanceOf(cls);
        FlowableFilter filtered = new FlowableFilter<>(source, isInstance);
        io.reactivex.functions.Function cast = io.reactivex.internal.functions.Functions.castFunction(cls);
        return new FlowableMap<>(filtered, cast);
    }
}
