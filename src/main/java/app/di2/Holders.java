/*
 * Nested holder keeps one eager instance and an unset static Holders field.
 */
package app.di2;

public interface Holders {

   final class SingletonHolder {

      public static final SingletonHolder INSTANCE = new SingletonHolder();

      public static Holders instance;
   }
}
