package app.events

/**
 * Posted after a service's subscription status was fetched anew.
 */
class SubscriptionUpdatedEvent
