/*
 * SAX end-of-element callback. The mode fixed at construction decides whether the text replaces
 * the holder's value or is written into the object the holder currently carries.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.api.NdRequest;
import app.library2.LibraryItem;
import app.library2.MyLibraryCatalog;
import app.text.TextProcessor;
import app.ui4.Holder;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Text listener: mode 0 stores the raw text, mode 1 sets the country, and any other mode sets the
 * held command's value.
 */
public final class CodeTextListener implements EndTextElementListener {
   public final int mode;
   public final Holder holder;

   public CodeTextListener(Holder holder, int mode) {
      this.mode = mode;
      this.holder = holder;
   }

   public final void end(String text) {
      Holder holder;
      if (this.mode != 0) {
         if (this.mode == 1) {
            holder = this.holder;
            ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
            // In mode 1, a null holder value means there is no current item, so the text is
            // dropped. Otherwise every whitespace character is removed; for example, ' a b '
            // becomes 'ab'.
            if (holder.value != null) {
               ((LibraryItem)holder.value).country = text.replaceAll("\\s", "");
            }

         } else {
            // This branch has no null check. A null holder value throws NullPointerException, and
            // a value that is not an NdRequest.Command throws ClassCastException.
            holder = this.holder;
            TextProcessor processor = NdRequest.serverResolver;
            ((NdRequest.Command)holder.value).value = text;
         }
      } else {
         // Mode 0 replaces the holder value with the text exactly as received, without trimming.
         this.holder.value = text;
      }
   }
}
