package session

/**
 * Module with no members; it is passed to the root component only as a parameter.
 */
class SessionModule
