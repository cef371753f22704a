/*
 * Parses each started XML element into an IapProduct and adds it to a caller-owned list, dropping
 * subscriptions whose start date is not before the cutoff date.
 */
package app.api;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

public final class IapProductParser implements StartElementListener {
    public final Date cutoffDate;
    public final List<IapProduct> products;

    public IapProductParser(Date date, List<IapProduct> list) {
        this.cutoffDate = date;
        this.products = list;
    }

    @Override
    public final void start(Attributes attrs) {
        Date cutoffDate = this.cutoffDate;
        List<IapProduct> products = this.products;
        IapProduct iapProduct = new IapProduct(attrs.getValue("product-name"), attrs.getValue("sku"), "1".equals(attrs.getValue("is-subscription")), "1".equals(attrs.getValue("non-consumable")), "1".equals(attrs.getValue("is-renewable")), attrs.getValue("back-issues"), attrs.getValue("internal-bundle-id"));
        Date subDate = iapProduct.getSubscriptionStartDate();
        // A product is kept when it is not a subscription, has no start date, or starts strictly
        // before the cutoff. A subscription starting exactly on the cutoff is dropped, because
        // after() is false for equal dates. The cutoff must be non-null once such a subscription
        // arrives.
        if (!iapProduct.isSubscription() || subDate == null || cutoffDate.after(subDate)) {
            products.add(iapProduct);
        }
    }
}
