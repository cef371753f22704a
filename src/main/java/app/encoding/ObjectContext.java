/*
 * Sink for the named fields of one encoded object: each add call pairs a FieldDescriptor with a
 * boolean, int, long or object value and returns a context, so calls can be chained.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ObjectContext {

    @NonNull
    ObjectContext addBoolean(@NonNull FieldDescriptor descriptor, boolean value) throws IOException;

    @NonNull
    ObjectContext addInt(@NonNull FieldDescriptor descriptor, int value) throws IOException;

    @NonNull
    ObjectContext addLong(@NonNull FieldDescriptor descriptor, long value) throws IOException;

    @NonNull
    ObjectContext addObject(@NonNull FieldDescriptor descriptor, Object obj) throws IOException;
}
