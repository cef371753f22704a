/*
 * SAX end-of-element callback. Mode 0 stores the raw text in the holder. Any other mode parses the
 * text as a yyyy-MM-dd date and writes it to the held LibraryItem's expirationDate.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.library2.LibraryItem;
import app.library2.MyLibraryCatalog;
import app.ui4.Holder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DateTextListener implements EndTextElementListener {
   public final int mode;
   public final Holder holder;

   public DateTextListener(Holder holder, int mode) {
      this.mode = mode;
      this.holder = holder;
   }

   public final void end(String text) {
      // This branch requires the holder to carry a LibraryItem. A null value throws
      // NullPointerException instead of being skipped.
      if (this.mode != 0) {
         Holder holder = this.holder;
         ReentrantReadWriteLock lock = MyLibraryCatalog.lock;

         // Locale.US fixes how digits are read, whatever the device locale is. A new formatter is
         // built on every call, and the parsed Date is midnight of that day in the default time
         // zone.
         try {
            ((LibraryItem)holder.value).expirationDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).parse(text);
         } catch (ParseException e) {
            // Text that cannot be parsed is logged, and expirationDate keeps its previous value.
            timber.log.Timber.e(e);
         }

      } else {
         this.holder.value = text;
      }
   }
}
