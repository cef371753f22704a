package app.api;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to the zt.i_2 interface by forwarding apply to invoke.
 */
public final class FunctionAdapter2 implements zt.i_2 {
   public final Function1 function;

   public FunctionAdapter2(Function1 function) {
      this.function = function;
   }

   @Override
   public Object apply(Object value) {
      return this.function.invoke(value);
   }
}
