package app.issue;

/**
 * Interface for navigation.
 */
public interface Navigation {

}
