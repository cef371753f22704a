/*
 * Contract for turning the root of a parsed XML tree into a T.
 */
package app.account3;

import xml.XmlNode;

import org.jetbrains.annotations.NotNull;

public interface XmlMapper<T> {
    T parse(@NotNull XmlNode root);
}
