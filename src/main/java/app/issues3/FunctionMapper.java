/*
 * Rx function adapter that calls a Kotlin Function1 on each value; kind 0 returns the result as it
 * is, and any other kind casts it to List.
 */
package app.issues3;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FunctionMapper implements io.reactivex.functions.Function {
  public final int kind;
  public final Function1 function;

  @Override
  public final Object apply(Object obj) {
    switch (this.kind) {
      case 0:
        return this.function.invoke(obj);
      default:
        return (List) this.function.invoke(obj);
    }
  }

  public FunctionMapper(Function1 function1, int i) {
    this.kind = i;
    this.function = function1;
  }
}
