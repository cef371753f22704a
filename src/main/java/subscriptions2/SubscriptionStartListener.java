/*
 * Collects subscriptions while an XML response is parsed. At the start of each element it is
 * attached to, it adds to the shared list an AutoDeliverySubscription built from the element's
 * attributes and tagged with the bound service's name.
 */
package subscriptions2;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import org.xml.sax.Attributes;

import subscriptions.AutoDeliverySubscription;

public final class SubscriptionStartListener implements StartElementListener {
    public final List subscriptions;
    public final Service service;

    public SubscriptionStartListener(Service service, List list) {
        this.service = service;
        this.subscriptions = list;
    }

    @Override
    public final void start(Attributes attributes) {
        String serviceName = this.service.getName();
        // Long.parseLong throws NumberFormatException if item-id is absent or not a number.
        this.subscriptions.add(new AutoDeliverySubscription(Long.parseLong(attributes.getValue("item-id")), serviceName, attributes.getValue("cid"), attributes.getValue("title"), attributes.getValue("country"), attributes.getValue("language")));
    }
}
