/*
 * SAX end-of-element callback. Mode 0 stores the raw text in the holder, and any other mode sets
 * the held LibraryItem's enableSmart from the text.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.library2.LibraryItem;
import app.library2.MyLibraryCatalog;
import app.ui4.Holder;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class FlagTextListener implements EndTextElementListener {
   public final int mode;
   public final Holder holder;

   public FlagTextListener(Holder holder, int mode) {
      this.mode = mode;
      this.holder = holder;
   }

   public final void end(String text) {
      if (this.mode != 0) {
         Holder holder = this.holder;
         ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
         // Boolean.parseBoolean returns true only for "true", ignoring case. For example, "TRUE"
         // gives true, while "1" or "yes" give false. A null item skips the update.
         if (holder.value != null) {
            ((LibraryItem)holder.value).enableSmart = Boolean.parseBoolean(text);
         }

      } else {
         this.holder.value = text;
      }
   }
}
