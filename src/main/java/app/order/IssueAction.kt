package app.order

/**
 * What the order button of the publication screen does for the selected issue; it picks the
 * button's title.
 */
enum class IssueAction {
    Read,
    BuyIssue,
    Subscribe,
    PremiumRead,
    InstallVersion,
}
