/*
 * SAX end-of-element callback. Mode 0 stores the raw text in the holder, and any other mode writes
 * the text to the held LibraryItem's sourceUrl field.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.library2.LibraryItem;
import app.library2.MyLibraryCatalog;
import app.ui4.Holder;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DescriptionTextListener implements EndTextElementListener {
   public final int mode;
   public final Holder holder;

   public DescriptionTextListener(Holder holder, int mode) {
      this.mode = mode;
      this.holder = holder;
   }

   public final void end(String text) {
      if (this.mode != 0) {
         Holder holder = this.holder;
         ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
         // A null holder value means no item is being built, so the text is dropped without an
         // error.
         if (holder.value != null) {
            ((LibraryItem)holder.value).sourceUrl = text;
         }

      } else {
         this.holder.value = text;
      }
   }
}
