/*
 * Action that sends a cancel-bundle request for one user product id through the service it was
 * built with.
 */
package app.api;

import android.os.BaseBundle;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;

public final class CancelBundleRunnable implements io.reactivex.functions.Action {
   public final int productId;
   public final Service service;

   public CancelBundleRunnable(int productId, Service service) {
      this.productId = productId;
      this.service = service;
   }

   @Override
   public void run() {
      int productId = this.productId;
      Service service = this.service;
      BaseBundle bundle = new Bundle();
      bundle.putInt("user-product-id", productId);
      NdRequest request = new NdRequest("cancel-bundle", false);
      StringBuilder builder = new StringBuilder();
      // Each bundle entry becomes a child element named after its key, with the encoded value as
      // its text. For product id 42, the single entry yields a user-product-id element wrapping
      // the encoded form of "42".
      for (String key : bundle.keySet()) {
         builder.append(String.format("<%1$s>%2$s</%1$s>", key, request.encodeValue(String.format("%s", bundle.get(key)))));
      }
      request.extraXml = builder.toString();
      request.sendRequestDefault(service, null);
   }
}
