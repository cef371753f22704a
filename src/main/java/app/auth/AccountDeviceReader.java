/*
 * Builds an AccountDevice from each matching SAX start tag and adds it to the list passed in, so
 * the caller that owns the list reads the devices after the parse.
 */
package app.auth;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.List;

import org.xml.sax.Attributes;

public final class AccountDeviceReader implements StartElementListener {
    public final List devicesList;
    public AccountDeviceReader(List list) { devicesList = list; }
    @Override public final void start(Attributes attributes) {
        String activationNumber = attributes.getValue("activation-number");
        // Both timestamps go through Integer.parseInt, so a missing or non-numeric value throws
        // NumberFormatException and stops the parse.
        devicesList.add(new AccountDevice(activationNumber, attributes
                .getValue("client-number"), attributes.getValue("client-name"),
                Integer.parseInt(attributes.getValue("last-active-at")), Integer
                .parseInt(attributes.getValue("created-at"))));
    }
}
