/*
 * Turns an XML status response into an IssueAccessStatus. It reads the user bundles, the issue
 * result code, the issue's formatted price and the product list from separate child nodes of the
 * given node, then passes them to the IssueAccessStatus constructor.
 */
package app.account3

import access.IssueAccessStatus
import com.evsanor.pressreader.android.iap.IapProduct
import xml.XmlNode

/**
 * Parser of data to define subscription status
 */
class SubscriptionStatusParser {
    fun parseStatus(node: XmlNode): IssueAccessStatus {
        // A bundle counts only when it has a balance attribute and is-expired is exactly "0", so a
        // bundle with no is-expired attribute is left out.
        val bundles =
            node.child("user-bundles").children.filter { it.attributes.containsKey("balance") && it.attributes["is-expired"] == "0" }
        val hasBundle = bundles.isNotEmpty()
        // Only the first matching bundle is read: a balance of "12" gives 12, and a bundle whose
        // balance is missing gives 0.
        val remainingArticles = if (hasBundle) bundles.first().attributes["balance"]?.toInt() ?: 0 else 0

        val isIssueNotFree = node.child("issue").attributes["result"] == "0"
        // Any result other than "0" or "10" leaves both this flag and isIssueNotFree false.
        val isContentForSubscription = node.child("issue").attributes["result"] == "10"
        // The string template always gives a non-null String, so a missing attribute becomes the
        // text "null".
        val isIssueOnAffiliate = "${node.child("issue").attributes["price-formatted"]}"

        // Each product flag is true only when its attribute is exactly "1".
        val products = node.child("products").children.map { product ->
            IapProduct(
                product.attributes["product-name"],

                product.attributes["sku"],

                product.attributes["is-subscription"] == "1",
                product.attributes["non-consumable"] == "1",
                product.attributes["is-renewable"] == "1",
                product.attributes["back-issues"],
                product.attributes["internal-bundle-id"]
            )
        }.toList()

        return IssueAccessStatus(
            isIssueNotFree,
            isContentForSubscription,
            products,
            remainingArticles,
            hasBundle,
            isIssueOnAffiliate
        )
    }
}
