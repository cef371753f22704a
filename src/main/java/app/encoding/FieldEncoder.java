/*
 * Object encoder fixed to an ObjectContext target, which takes named fields.
 */
package app.encoding;

public interface FieldEncoder<T> extends ObjectEncoder<T, ObjectContext> {

}
