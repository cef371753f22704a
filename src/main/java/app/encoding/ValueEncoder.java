/*
 * Object encoder fixed to a ValueContext target, which takes unnamed values.
 */
package app.encoding;

public interface ValueEncoder<T> extends ObjectEncoder<T, ValueContext> {

}
