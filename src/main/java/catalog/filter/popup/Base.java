/*
 * Abstract class with no members, declaring nothing for subclasses to implement.
 */
package catalog.filter.popup;

public abstract class Base {
}
