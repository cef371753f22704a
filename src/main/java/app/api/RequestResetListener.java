/*
 * SAX listener that, when its element starts, clears the request's error code, error message and
 * device list, so results from the response build up from an empty state.
 */
package app.api;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class RequestResetListener implements StartElementListener {
   public final NdRequest request;

   public RequestResetListener(NdRequest request) {
      this.request = request;
   }

   @Override
   public void start(Attributes attributes) {
      NdRequest request = this.request;
      request.errorCode = 0;
      request.errorMessage = null;
      request.devices.clear();
   }
}
