package billing

/**
 * The store purchase that an issue order refers to: its product id, its purchase token and, when
 * known, the store's user id.
 */
class IapData(@JvmField val sku: String?, @JvmField val token: String?) {
    @JvmField
    var userId: String? = null
}
