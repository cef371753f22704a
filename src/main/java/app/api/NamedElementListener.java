/*
 * SAX listener that creates a Command for each matched element, sets its type from the name
 * attribute, stores it in the holder and queues it in the static NdRequest.pendingCommands.
 */
package app.api;

import android.sax.StartElementListener;

import app.ui4.Holder;

import java.util.LinkedList;

import org.xml.sax.Attributes;

public final class NamedElementListener implements StartElementListener {
   public final Holder holder;

   public NamedElementListener(Holder holder) {
      this.holder = holder;
   }

   @Override
   public void start(Attributes attributes) {
      Holder holder = this.holder;
      NdRequest.Command command = new NdRequest.Command();
      holder.value = command;
      command.setTypeFromString(attributes.getValue("name"));
      LinkedList pendingCommands = NdRequest.pendingCommands;
      // Locking the shared static queue ensures that other threads reading or draining it see each
      // addition whole.
      synchronized (pendingCommands) {
         pendingCommands.add((NdRequest.Command) holder.value);
      }
   }
}
