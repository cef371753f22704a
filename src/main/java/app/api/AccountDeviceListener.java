/*
 * Turns each matched XML start element into an AccountDevice and appends it to the devices list of
 * the NdRequest it was built with.
 */
package app.api;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.Objects;

import org.xml.sax.Attributes;

public final class AccountDeviceListener implements StartElementListener {
   public final NdRequest request;

   public AccountDeviceListener(NdRequest request) {
      this.request = request;
   }

   @Override
   public void start(Attributes attributes) {
      NdRequest request = this.request;
      Objects.requireNonNull(request);
      // The two timestamp attributes go through Integer.parseInt, so a missing or non-numeric
      // value throws NumberFormatException and no device is added; the three string attributes may
      // come through as null.
      AccountDevice device = new AccountDevice(attributes.getValue("activation-number"), attributes.getValue("client-number"), attributes.getValue("client-name"), Integer.parseInt(attributes.getValue("last-active-at")), Integer.parseInt(attributes.getValue("created-at")));
      request.devices.add(device);
   }
}
