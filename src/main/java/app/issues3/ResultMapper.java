/*
 * Rx function chosen by kind. Kinds 0 and 1 return the Kotlin Function1 result unchanged, and kind
 * 2 casts that result to List. Any other kind passes the incoming list to BaseFeed2.enrichItems
 * and returns what that call gives back.
 */
package app.issues3;

import app.feed.BaseFeed2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ResultMapper implements io.reactivex.functions.Function {
  public final int kind;
  public final Object source;

  @Override
  public final Object apply(Object obj) {
    switch (this.kind) {
      case 0:
        return ((Function1) this.source).invoke(obj);
      case 1:
        return ((Function1) this.source).invoke(obj);
      case 2:
        return (List) ((Function1) this.source).invoke(obj);
      default:
        return ((BaseFeed2) this.source).enrichItems((List) obj);
    }
  }

  public ResultMapper(Object obj, int i) {
    this.kind = i;
    this.source = obj;
  }
}
