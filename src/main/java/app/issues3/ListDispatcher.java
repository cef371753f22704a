/*
 * Rx function chosen by kind. Kinds 0 and 1 delegate to a Kotlin Function1, and kind 1 casts the
 * result to List. Any other kind adds the incoming list to a BaseFeed2 and passes that same list
 * downstream.
 */
package app.issues3;

import app.feed.BaseFeed2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListDispatcher implements io.reactivex.functions.Function {
  public final int kind;
  public final Object source;

  @Override
  public final Object apply(Object obj) {
    switch (this.kind) {
      case 0:
        return ((Function1) this.source).invoke(obj);
      case 1:
        return (List) ((Function1) this.source).invoke(obj);
      default:
        BaseFeed2 feed = (BaseFeed2) this.source;
        List list = (List) obj;
        feed.addData(list);
        return list;
    }
  }

  public ListDispatcher(Object obj, int i) {
    this.kind = i;
    this.source = obj;
  }
}
