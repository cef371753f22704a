package app.catalog2;

import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

/**
 * Applies the wrapped function; {@code kind} selects the expected result type.
 */
public final class PagedResultMapper implements Function {
   public final Function1 mapper;
   public final int kind;

   @Override
   public final Object apply(Object obj) {
      // Any non-zero kind expects SingleSource; only kind 0 expects a BookPagedResult. A mismatch throws
      // ClassCastException here.
      if (this.kind != 0) {
         return (SingleSource) this.mapper.invoke(obj);
      }
      return (BookPagedResult) this.mapper.invoke(obj);
   }

   public PagedResultMapper(Function1 function1, int i) {
      this.kind = i;
      this.mapper = function1;
   }
}
