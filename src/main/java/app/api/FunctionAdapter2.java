package app.api;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to the io.reactivex.functions.Function interface by forwarding apply to invoke.
 */
public final class FunctionAdapter2 implements io.reactivex.functions.Function {
   public final Function1 function;

   public FunctionAdapter2(Function1 function) {
      this.function = function;
   }

   @Override
   public Object apply(Object value) {
      return this.function.invoke(value);
   }
}
