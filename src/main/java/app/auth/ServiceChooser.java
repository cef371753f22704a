package app.auth;

/**
 * Lets the user pick one of several services for a sign-in; owner is the controller whose context
 * shows the choice.
 */
public final class ServiceChooser {

    public final Object owner;

    public ServiceChooser(Object owner) {
        this.owner = owner;
    }
}
