/*
 * Empty interface with no members. CallbackContract extends it without adding any.
 */
package app.contract;

public interface TagContract {
}
