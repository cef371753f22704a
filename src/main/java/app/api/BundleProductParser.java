/*
 * Turns each started XML element into a BundleProduct and appends it to a caller-owned list, one
 * product per element.
 */
package app.api;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import util.DateFormats;

import java.util.List;

import org.xml.sax.Attributes;

public final class BundleProductParser implements StartElementListener {
    public final List<BundleProduct> products;

    public BundleProductParser(List<BundleProduct> list) {
        this.products = list;
    }

    @Override
    public final void start(Attributes attrs) {
        // The id must be a decimal integer, or parseInt throws NumberFormatException and no
        // product is added. Each flag is true only for the exact string "1", so a missing flag
        // reads as false.
        this.products.add(new BundleProduct(Integer.parseInt(attrs.getValue("id")), attrs.getValue("product-name"), "1".equals(attrs.getValue("is-subscription")), "1".equals(attrs.getValue("non-consumable")), "1".equals(attrs.getValue("is-renewable")), attrs.getValue("price"), new BundleProduct.PurchasePeriod(DateFormats.parse(attrs.getValue("issue-date-to"), 10, 1), attrs.getValue("issue-date-to-type"))));
    }
}
