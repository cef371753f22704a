/*
 * Defines a TagContract sub-interface with five stateless final implementations, Variant1 to
 * Variant5, each exposing one shared INSTANCE.
 */
package app.di;

import app.contract.TagContract;

import org.jetbrains.annotations.NotNull;

public interface ContentType extends TagContract {

    /**
     * The JVM creates INSTANCE when this class is first initialized, normally on first access to
     * INSTANCE; the class has no fields, so every reference behaves the same, and callers can tell
     * variants apart by type or by identity with INSTANCE.
     */
    final class Variant1 implements ContentType {
        @NotNull
        public static final app.di.ContentType.Variant1 INSTANCE;

        static {
            INSTANCE = new app.di.ContentType.Variant1();
        }
    }


    final class Variant2 implements ContentType {
        @NotNull
        public static final app.di.ContentType.Variant2 INSTANCE;

        static {
            INSTANCE = new app.di.ContentType.Variant2();
        }
    }


    final class Variant3 implements ContentType {
        @NotNull
        public static final app.di.ContentType.Variant3 INSTANCE;

        static {
            INSTANCE = new app.di.ContentType.Variant3();
        }
    }


    final class Variant4 implements ContentType {
        @NotNull
        public static final app.di.ContentType.Variant4 INSTANCE;

        static {
            INSTANCE = new app.di.ContentType.Variant4();
        }
    }


    final class Variant5 implements ContentType {
        @NotNull
        public static final app.di.ContentType.Variant5 INSTANCE;

        static {
            INSTANCE = new app.di.ContentType.Variant5();
        }
    }
}
