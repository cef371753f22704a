/*
 * Describes a named field together with annotation properties keyed by annotation type, and the
 * encoding contexts take it to label values. Equality covers both the name and the map. The
 * Builder collects annotations into a mutable map and freezes a copy when built, while of gives a
 * descriptor with no properties.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final public class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        // The map is stored as given, so if the caller keeps and changes a mutable map, equality
        // and hash change after construction.
        this.properties = properties;
    }

    @Override
    public boolean equals(Object instance) {
        if (this == instance) {
            return true;
        }
        if (!(instance instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor) instance;
        return this.name.equals(other.name) && this.properties.equals(other.properties);
    }

    @Override
    public int hashCode() {
        // Combines both fields in line with equals; for example of("a") gives 0 + 97 * 31 = 3007,
        // since an empty map hashes to 0.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder("FieldDescriptor{name=");
        builder.append(this.name);
        builder.append(", properties=");
        // Prints only the property values, which are the annotations themselves, not their type
        // keys.
        builder.append(this.properties.values());
        builder.append("}");
        return builder.toString();
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    final public static class Builder {

        public HashMap properties = null;
        public final String name;

        public Builder(String name) {
            this.name = name;
        }

        @NonNull
        public FieldDescriptor build() {
            Map<Class<?>, Object> result;
            String str = this.name;
            if (this.properties == null) {
                result = Collections.emptyMap();
            } else {
                HashMap<Class<?>, Object> current = this.properties;
                // Copies before wrapping, so later addProperty calls on this builder do not change
                // descriptors already built.
                result = Collections.unmodifiableMap(new HashMap(current));
            }
            return new FieldDescriptor(str, result);
        }

        @NonNull
        public <T extends Annotation> Builder addProperty(@NonNull T annotation) {
            if (this.properties == null) {
                this.properties = new HashMap();
            }
            // Keyed by annotation type, so adding a second annotation of the same type replaces
            // the first.
            this.properties.put(annotation.annotationType(), annotation);
            return this;
        }
    }
}
