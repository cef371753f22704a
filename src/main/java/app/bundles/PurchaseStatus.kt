package app.bundles

/**
 * Status of a bundle purchase, as the server names it in "status-name".
 */
enum class PurchaseStatus {
    Active, Cancelled
}
