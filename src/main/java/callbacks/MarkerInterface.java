/*
 * Interface with no members; implementing it adds no methods.
 */
package callbacks;

public interface MarkerInterface {
}
