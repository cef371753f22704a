package app.rx2;

import io.reactivex.subscribers.TestSubscriber;
import org.junit.Test;

/** Screens listen on the event bus for one event class: they get that class and its subclasses only. */
public class EventBusTest {

    @Test
    public void ofTypeDeliversOnlyInstancesOfTheClass() {
        EventBus bus = new EventBus();
        TestSubscriber<Number> numbers = bus.ofType(Number.class).test();
        TestSubscriber<String> strings = bus.ofType(String.class).test();
        bus.post(1);
        bus.post("a");
        bus.post(2.5);
        numbers.assertValues(1, 2.5);
        strings.assertValues("a");
    }
}
