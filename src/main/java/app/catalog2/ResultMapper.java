package app.catalog2;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

/**
 * Applies the wrapped function; {@code kind} selects the expected result type.
 */
public final class ResultMapper implements Function {
   public final Function1 mapper;
   public final int kind;

   @Override
   public final Object apply(Object obj) {
      // Any non-zero kind expects SingleSource; only 0 expects a List. The casts fail at runtime on a
      // mismatch.
      if (this.kind != 0) {
         return (SingleSource) this.mapper.invoke(obj);
      }
      return (List) this.mapper.invoke(obj);
   }

   public ResultMapper(Function1 function1, int i) {
      this.kind = i;
      this.mapper = function1;
   }
}
