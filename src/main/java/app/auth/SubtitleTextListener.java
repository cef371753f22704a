/*
 * SAX end-of-element callback. Mode 0 stores the raw text in the holder. Any other mode writes the
 * text to the held LibraryItem's tagName field, or does nothing when the holder is empty.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.library2.LibraryItem;
import app.library2.MyLibraryCatalog;
import app.ui4.Holder;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class SubtitleTextListener implements EndTextElementListener {
   public final int mode;
   public final Holder holder;

   public SubtitleTextListener(Holder holder, int mode) {
      this.mode = mode;
      this.holder = holder;
   }

   public final void end(String text) {
      if (this.mode != 0) {
         Holder holder = this.holder;
         ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
         if (holder.value != null) {
            ((LibraryItem)holder.value).tagName = text;
         }

      } else {
         this.holder.value = text;
      }
   }
}
