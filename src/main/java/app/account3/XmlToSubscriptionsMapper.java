/*
 * Final class with no members, so each instance carries no state.
 */
package app.account3;

public final class XmlToSubscriptionsMapper {
}
