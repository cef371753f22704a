package modules

/**
 * Module with no members: the API factories take it as their owner and never read it.
 */
class ApiModule
